package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.ooxml.anchor.TextAnchor;

import org.xml.sax.Attributes;

/**
 * Handles Graphic Frame parts within Xlsx Report
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <xdr:graphicFrame macro="">}
 * </pre>
 *
 * </code>
 */
public final class GraphicHandler extends ElementHandler {

    // Supply the parse context
    public GraphicHandler(ParseContext ctx) {
        super(ctx);
    }

    //
    // Methods & Overrides
    //

    // Look for Elements
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Element Handling
        if (localName.equalsIgnoreCase("graphic")) {
            // Populate the handler
            childHandler = new GraphicDataHandler(context);
            // 'graphic' goes to GraphicDataHandler, which sends 'graphicData' to ChartRefHandler.
            // This chain carries the chart relationship id up to the frame.
            childHandler.beginChild(uri, localName, name, attributes);
        } else {
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onCharacters(char[] ch, int start, int length) {
    }

    // Start new anchor point
    @Override
    public final void onElement(String name, Attributes attributes) {
        // A fresh node is created for each graphicFrame, and its children are stored on it by
        // element name.
        element = new TextAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {
        // Get Value
        ChartNode node = childHandler.getElement();

        // Null results are skipped, so children that produced no node leave no key.
        if (node != null) {
            element.put(name, node);
        }
    }
}
