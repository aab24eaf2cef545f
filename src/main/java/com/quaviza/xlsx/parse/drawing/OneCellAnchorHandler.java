package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.reader.NamedElementHandler;
import com.quaviza.reader.OleDocument;
import com.quaviza.drawingml.handlers.ConnectorShapeHandler;
import com.quaviza.reader.handlers.GroupShapeHandler;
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
public final class OneCellAnchorHandler extends OleDocument {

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
            // A one-cell anchor has only a 'from' cell; its size comes from 'ext' instead of a
            // 'to' cell.
            encryptionInfo = new OffsetHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("ext")) {
            // Create Elements
            ChartNode point = new ChartNode();

            // Get Attributes
            String x = attributes.getValue("cx");
            String y = attributes.getValue("cy");

            // Look for Values
            if (x != null) {
                // cx and cy are stored as raw strings only when present. For example, cx="225425"
                // gives key cx with text "225425".
                point.set("cx", x);
            }
            if (y != null) {
                point.set("cy", y);
            }

            // Place on root
            rootDir.put("ext", point);
        } else if (localName.equalsIgnoreCase("pic")) {
            // Drawable children use the shared handlers. grpSp goes to the reader package's
            // GroupShapeHandler, which the import brings in in place of the one in this package.
            encryptionInfo = new PictureHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("graphicFrame")) {
            encryptionInfo = new GraphicHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("sp")) {
            encryptionInfo = new ShapeHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("grpSp")) {
            encryptionInfo = new GroupShapeHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("cxnSp")) {
            encryptionInfo = new ConnectorShapeHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else {
            // Any other child is still delegated, so its result is stored by name too.
            encryptionInfo = new NamedElementHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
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
        rootDir = new ConnectorAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {

        // Get Value
        ChartNode node = encryptionInfo.getElement();

        // Null results are skipped; others are stored under their element name, such as from, pic
        // or sp.
        if (node != null) {
            rootDir.put(name, node);
        }
    }
}
