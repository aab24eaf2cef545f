package com.quaviza.sheet.parse.handler;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.RootHandler;

import org.xml.sax.Attributes;

/**
 * Reads a VML drawing part. Each shape becomes a child of the result, in document order, holding
 * its attributes and its own children by name (imagedata, ...).
 */
public final class DrawingParser extends RootHandler {

    public DrawingParser(ParseContext context) {
        super(context);
    }

    @Override
    public final void onDocumentEnd() {
        element = new ChartNode();
    }

    @Override
    public final void onStartElement(String uri, String lName, String qName, Attributes atts) {
        if (lName.equalsIgnoreCase("shape")) {
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(uri, lName, qName, atts);
        }
    }

    @Override
    public final void onText(String lName) {
        ChartNode shape = childHandler.getElement();
        if (shape != null) {
            element.addChild(shape);
        }
    }

    public final ChartNode getResult() {
        return getElement();
    }
}
