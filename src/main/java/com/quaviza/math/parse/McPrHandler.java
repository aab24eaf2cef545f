/*
 * Builds a Header node for an mcPr element from its count and mcJc children. These are parsed by
 * CountHandler and McJcHandler and stored under those names; MathCellPrHandler uses this handler
 * for mcPr.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Header;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class McPrHandler extends ElementHandler {

    public McPrHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
        // Matching ignores case, and other child names start no handler.
        if (localName.equalsIgnoreCase("count")) {
            childHandler = new CountHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("mcJc")) {
            childHandler = new McJcHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Header();
    }

    @Override
    public final void onEndElement(String uri, String localName) {
        ChartNode childElement = childHandler.getElement();
        // The finished node's name chooses the key, so a node named mcJc goes under mcJc; null
        // results are skipped before name is read.
        if (childElement != null) {
            if (childElement.name.equalsIgnoreCase("count")) {
                element.add("count", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("mcJc")) {
                element.add("mcJc", childElement);
            }
        }
    }

}
