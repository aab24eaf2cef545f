package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.drawingml.handlers.ConnectorShapeHandler;
import com.quaviza.drawingml.handlers.GroupShapeHandler;
import com.quaviza.drawingml.handlers.PictureHandler;
import com.quaviza.drawingml.handlers.ShapeHandler;
import com.quaviza.ooxml.anchor.ShapeAnchor;

import org.xml.sax.Attributes;

/**
 * Handles absolute anchor parts within Xlsx Application
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <xdr:ext cx="225425"
 *       cy="596900"/>
 *   <xdr:ext cx="12953999"
 *       cy="1600200"/> }
 * </pre>
 *
 * </code>
 */
public final class ShapeAnchorHandler extends ElementHandler {

    // Supply the parse context
    public ShapeAnchorHandler(ParseContext ctx) {
        super(ctx);
    }
    //
    // Methods & Overrides
    //

    // Look for Elements
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Element Handling
        if (localName.equalsIgnoreCase("pos")) {
            // Create Elements
            ChartNode point = new ChartNode();

            // Get Attributes
            String x = attributes.getValue("x");
            String y = attributes.getValue("y");

            // Look for Values
            if (x != null) {
                // Position values are kept as raw attribute strings; an absent attribute leaves
                // its key unset.
                point.set("x", x);
            }
            if (y != null) {
                point.set("y", y);
            }

            // Place on root
            element.put("pos", point);
        } else if (localName.equalsIgnoreCase("ext")) {
            // Create Elements
            ChartNode point = new ChartNode();

            // Get Attributes
            String x = attributes.getValue("cx");
            String y = attributes.getValue("cy");

            // Look for Values
            if (x != null) {
                // The extent uses the cx and cy keys, matching the attribute names, while 'pos'
                // uses x and y. With the sample, cx is "225425" and cy is "596900".
                point.set("cx", x);
            }
            if (y != null) {
                point.set("cy", y);
            }

            // Place on root
            element.put("ext", point);
        } else if (localName.equalsIgnoreCase("pic")) {
            // Each drawable element gets its own handler. The field holds only the most recent
            // child handler, and onEndElement reads from it.
            childHandler = new PictureHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("graphicFrame")) {
            childHandler = new GraphicHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("sp")) {
            childHandler = new ShapeHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("grpSp")) {
            childHandler = new GroupShapeHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("cxnSp")) {
            childHandler = new ConnectorShapeHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else {
            // Any other child is still delegated, so its result is stored by name like the
            // drawable ones.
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
        element = new ShapeAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {
        // Get Value
        ChartNode node = childHandler.getElement();

        // Null results are skipped; other results are stored under the element name passed in.
        if (node != null) {
            element.put(name, node);
        }
    }
}
