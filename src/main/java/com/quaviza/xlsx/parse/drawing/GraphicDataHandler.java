package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.ooxml.anchor.GroupAnchor;

import org.xml.sax.Attributes;

/**
 * Handles Graphic parts within Xlsx Application
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <xdr:graphic>}
 * </pre>
 *
 * </code>
 */
public final class GraphicDataHandler extends ElementHandler {

    // Supply the parse context
    public GraphicDataHandler(ParseContext ctx) {
        super(ctx);
    }

    //
    // Methods & Overrides
    //

    // Look for Elements
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

        // Delegate Element Handling
        if (localName.equalsIgnoreCase("graphicData")) {
            // graphicData holds the chart reference. Its ChartRefHandler result is stored under
            // the element name given to onEndElement.
            childHandler = new ChartRefHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else {
            // Other children still get a handler, so the field refers to the latest child when
            // onEndElement runs.
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onCharacters(char[] ch, int start, int length) {
    }

    // Provide Custom handling for this Element
    @Override
    public final void onElement(String name, Attributes attributes) {

        // New Instance
        element = new GroupAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {
        // Get Value
        ChartNode node = childHandler.getElement();

        // Null results are skipped, so nothing is stored for children that produced no node.
        if (node != null) {
            element.put(name, node);
        }
    }
}
