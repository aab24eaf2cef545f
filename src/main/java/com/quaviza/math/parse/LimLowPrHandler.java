/*
 * Builds a Deletion node for a limLowPr element, parsing only ctrlPr children through
 * ControlPropsHandler and storing the result under the key ctrlPr.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Deletion;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Property handler for lower limit definitions
 *
 */
public final class LimLowPrHandler extends ElementHandler {

    public LimLowPrHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {

        // Other child names leave childHandler unchanged, and the match ignores case.
        if (localName.equalsIgnoreCase("ctrlPr")) {
            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Deletion();
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        ChartNode childElement = childHandler.getElement();

        // A null result and a node named other than ctrlPr are both ignored; the null test comes
        // first, so name is never read from null.
        if (childElement != null && childElement.name.equalsIgnoreCase("ctrlPr")) {
            element.add("ctrlPr", childElement);
        }
    }

}
