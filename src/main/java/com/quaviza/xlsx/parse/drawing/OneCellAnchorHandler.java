/*
 * Builds a ConnectorAnchor node for one oneCellAnchor element of a drawing part. onElement creates
 * the node first. onStartElement then picks a handler for each child by its local name, ignoring
 * case, or records the ext size directly. onEndElement stores the node made by the latest child
 * handler. Each child replaces childHandler, so only the most recent child's result is read.
 */
package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.drawingml.handlers.ConnectorShapeHandler;
import com.quaviza.drawingml.handlers.GroupShapeHandler;
import com.quaviza.drawingml.handlers.PictureHandler;
import com.quaviza.drawingml.handlers.ShapeHandler;
import com.quaviza.ooxml.anchor.ConnectorAnchor;

import org.xml.sax.Attributes;

/**
 * Handles One Cell Anchor parts within Xlsx Application
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <xdr:oneCellAnchor>}
 * </pre>
 *
 * </code>
 */
public final class OneCellAnchorHandler extends ElementHandler {

    // Supply the parse context
    public OneCellAnchorHandler(ParseContext ctx) {
        super(ctx);
    }

    //
    // Methods & Overrides
    //
    // Process Element
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Element Handling
        if (localName.equalsIgnoreCase("from")) {
            // Only a from offset is handled; the anchor's size comes from ext, so a to element
            // would fall through to the generic handler.
            childHandler = new OffsetHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("ext")) {
            // Create Elements
            ChartNode point = new ChartNode();

            // Get Attributes
            String x = attributes.getValue("cx");
            // Sizes stay as strings, and a missing attribute is left out. For example, cx="225425"
            // with no cy gives a node holding only cx.
            String y = attributes.getValue("cy");

            // Look for Values
            if (x != null) {
                point.set("cx", x);
            }
            if (y != null) {
                point.set("cy", y);
            }

            // Place on root
            element.put("ext", point);
        } else if (localName.equalsIgnoreCase("pic")) {
            childHandler = new PictureHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("graphicFrame")) {
            childHandler = new GraphicHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("sp")) {
            childHandler = new ShapeHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("grpSp")) {
            // This is the drawingml GroupShapeHandler from the import, not the one in this
            // package.
            childHandler = new GroupShapeHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("cxnSp")) {
            childHandler = new ConnectorShapeHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else {
            // Unknown children are still parsed generically, so their content is kept under their
            // name rather than dropped.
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
        element = new ConnectorAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {

        // Get Value
        ChartNode node = childHandler.getElement();

        // A child whose handler produced no node adds nothing; otherwise the node is stored under
        // the name passed for the ended element.
        if (node != null) {
            element.put(name, node);
        }
    }
}
