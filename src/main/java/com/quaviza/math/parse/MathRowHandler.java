/*
 * Builds a Figure node for an m element. An mPr child is parsed by MathPrHandler and stored under
 * the key mPr, while each mr child is parsed by MathRunHandler and appended without a key.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Figure;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class MathRowHandler extends ElementHandler {

    public MathRowHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("mPr")) {
            childHandler = new MathPrHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("mr")) {
            childHandler = new MathRunHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Figure();
    }

    @Override
    public final void onEndElement(String uri, String localName) {
        ChartNode childElement = childHandler.getElement();
        if (childElement != null) {
            // Properties and rows are kept apart: mPr goes in by name, and mr nodes are stamped
            // with a type code and appended one per call.
            if (childElement.name.equalsIgnoreCase("mPr")) {
                element.add("mPr", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("mr")) {
                // The code 22 follows the 2 to 21 range that MathContentHandler assigns, so rows
                // never share a code with the objects listed there.
                childElement.type = 22;
                element.add(childElement);
            }
        }
    }
}
