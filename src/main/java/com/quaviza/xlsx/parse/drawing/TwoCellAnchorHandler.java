package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.drawingml.handlers.ConnectorShapeHandler;
import com.quaviza.drawingml.handlers.GroupShapeHandler;
import com.quaviza.drawingml.handlers.PictureHandler;
import com.quaviza.drawingml.handlers.ShapeHandler;
import com.quaviza.ooxml.anchor.GraphicFrameAnchor;

import org.xml.sax.Attributes;

/**
 * Handles Two Cell Anchor parts within Xlsx Application
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <xdr:twoCellAnchor>}
 * </pre>
 *
 * </code>
 */
public final class TwoCellAnchorHandler extends ElementHandler {

    // Supply the parse context
    public TwoCellAnchorHandler(ParseContext ctx) {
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
            // 'from' and 'to' use the same OffsetHandler and are told apart only by the name they
            // are stored under in onEndElement.
            childHandler = new OffsetHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("to")) {
            childHandler = new OffsetHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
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
            // Any other child is still delegated, so its result is stored by name as well.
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
        element = new GraphicFrameAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {
        // Get Value
        ChartNode node = childHandler.getElement();

        // Null results are skipped; others are keyed by element name.
        if (node != null) {
            element.put(name, node);
        }
    }
}
