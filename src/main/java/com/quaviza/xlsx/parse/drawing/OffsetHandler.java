package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.ooxml.anchor.AnchorPoint;

import org.xml.sax.Attributes;

/**
 * Handles Offset parts within Xlsx Application
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <xdr:to>
 *     <xdr:col>7</xdr:col>
 *     <xdr:colOff>0</xdr:colOff>
 *     <xdr:row>18</xdr:row>
 *     <xdr:rowOff>80962</xdr:rowOff>
 *   </xdr:to>}
 * </pre>
 *
 * </code>
 */
public final class OffsetHandler extends ElementHandler {


    // Supply the parse context
    public OffsetHandler(ParseContext ctx) {
        super(ctx);
    }

    //
    // Methods & Overrides
    //

    // Handle Elements
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Element Handling
        if (localName.equalsIgnoreCase("col")) {
            // col, colOff, row and rowOff each get a fresh text collector, so their character
            // content is kept as a string. With the sample, row gives "18" and rowOff gives
            // "80962".
            childHandler = new TextHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("colOff")) {
            childHandler = new TextHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("row")) {
            childHandler = new TextHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("rowOff")) {
            childHandler = new TextHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else {
            // Other children are still delegated, so their results are also stored by name.
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    // Called for Custom Element Handlers
    @Override
    public final void onCharacters(char[] ch, int start, int length) {
    }

    // Create new anchor point
    @Override
    public final void onElement(String name, Attributes attributes) {
        // New Instance
        element = new AnchorPoint();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {
        // Get Value
        ChartNode node = childHandler.getElement();

        // Stored under the element name; for example, 'col' from the sample maps to a node holding
        // "7".
        if (node != null) {
            element.put(name, node);
        }
    }
}
