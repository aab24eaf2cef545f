package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.reader.NamedElementHandler;
import com.quaviza.reader.OleDocument;
import com.quaviza.drawingml.handlers.ConnectorShapeHandler;
import com.quaviza.reader.handlers.GroupShapeHandler;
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
public final class TwoCellAnchorHandler extends OleDocument {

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
            encryptionInfo = new OffsetHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("to")) {
            encryptionInfo = new OffsetHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("pic")) {
            encryptionInfo = new PictureHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("graphicFrame")) {
            encryptionInfo = new GraphicHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("sp")) {
            encryptionInfo = new ShapeHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("grpSp")) {
            // This is the reader package's GroupShapeHandler from the import, not the one in this
            // package.
            encryptionInfo = new GroupShapeHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("cxnSp")) {
            encryptionInfo = new ConnectorShapeHandler(context);
            encryptionInfo.beginChild(uri, localName, name, attributes);
        } else {
            // Any other child is still delegated, so its result is stored by name as well.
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
        rootDir = new GraphicFrameAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {
        // Get Value
        ChartNode node = encryptionInfo.getElement();

        // Null results are skipped; others are keyed by element name.
        if (node != null) {
            rootDir.put(name, node);
        }
    }
}
