/*
 * Builds a Definition node for a limLow element. Its lim, limLowPr and e children go to
 * MathContentHandler, LimLowPrHandler and MathElementHandler, and each finished child node is
 * stored on the Definition under its own element name.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Definition;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class LimLowHandler extends ElementHandler {

    public LimLowHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {

        // Each matching child overwrites childHandler, so onEndElement sees only the most recently
        // started child handler; names are compared ignoring case.
        if (localName.equalsIgnoreCase("lim")) {
            childHandler = new MathContentHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("limLowPr")) {
            childHandler = new LimLowPrHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("e")) {
            childHandler = new MathElementHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Definition();
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // The child node's own name decides the key, not localName: a child named lim is added
        // under lim. A null result, or any other name, adds nothing.
        ChartNode childElement = childHandler.getElement();

        if (childElement != null) {

            if (childElement.name.equalsIgnoreCase("lim")) {
                element.add("lim", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("e")) {
                element.add("e", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("limLowPr")) {
                element.add("limLowPr", childElement);
            }
        }
    }
}
