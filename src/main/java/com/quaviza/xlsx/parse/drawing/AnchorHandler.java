package com.quaviza.xlsx.parse.drawing;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.AlternateContentHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.ooxml.anchor.ChartAnchor;

import org.xml.sax.Attributes;

/**
 * Handles Anchor parts within Xlsx Application
 *
 * The following (abbreviated) context information follows
 *
 * <code>
 *
 * <pre>
 *   {@literal
 *   <xdr:wsDr>}
 * </pre>
 *
 * </code>
 */
public final class AnchorHandler extends ElementHandler {

    // Supply the parse context
    public AnchorHandler(ParseContext ctx) {
        super(ctx);
    }
    //
    // Methods & Overrides
    //

    // Process Element
    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // Delegate Element Handling
        if (localName.equalsIgnoreCase("twoCellAnchor")) {
            // Each anchor kind has its own handler. absoluteAnchor uses ShapeAnchorHandler, which
            // reads 'pos' and 'ext' instead of 'from' and 'to' cells.
            childHandler = new TwoCellAnchorHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("oneCellAnchor")) {
            childHandler = new OneCellAnchorHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("absoluteAnchor")) {
            childHandler = new ShapeAnchorHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("AlternateContent")) {
            // An equation comes as a whole anchor in AlternateContent, as AlternateContent comes
            // under a group shape or graphic data.
            childHandler = new AlternateContentHandler(context);
            childHandler.beginChild(uri, localName, name, attributes);
        } else {
            // Any other child goes to the generic handler, and its result is appended as well.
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
        element = new ChartAnchor();
    }

    // Called for Custom Element Handlers
    @Override
    public final void onEndElement(String name, String qName) {
        // Get Value
        ChartNode node = childHandler.getElement();
        // Of AlternateContent, the anchor of its Fallback is drawn, as ShapeConverter draws the
        // Fallback of one under a group shape.
        if (node != null && node.name.equalsIgnoreCase("AlternateContent")) {
            ChartNode fallback = node.getChild("Fallback");
            node = fallback != null ? fallback.getChild("twoCellAnchor") : null;
        }

        // Anchors are appended in document order with add rather than put by name, since one
        // drawing can hold several anchors of the same kind.
        if (node != null) {
            element.add(node);
        }
    }


}
