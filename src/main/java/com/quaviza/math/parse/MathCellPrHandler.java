/*
 * Wraps the properties of one mc entry in a Frame node; McHandler is the caller for mc elements.
 * An mcPr child is parsed by McPrHandler and, when its finished node is named mcPr, stored under
 * that key.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Frame;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Represents the definitions associated with a cell of a mathematical matrix.
 */

public final class MathCellPrHandler extends ElementHandler {

    public MathCellPrHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {

        // Only mcPr starts a child handler; other names, compared ignoring case, are ignored.
        if (localName.equalsIgnoreCase("mcPr")) {
            childHandler = new McPrHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Frame();
    }

    @Override
    public final void onEndElement(String uri, String localName) {
        ChartNode childElement = childHandler.getElement();
        // Null results and differently named nodes are dropped. The null check comes first, so
        // name is not read on null.
        if (childElement != null && childElement.name.equalsIgnoreCase("mcPr")) {
            element.add("mcPr", childElement);
        }
    }

}
