/*
 * Builds a Heading node for an mcs element. Each mc child is parsed by MathCellPrHandler into a
 * Frame and added under the key mc.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Heading;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Collects the mc children of an mcs element.
 */
public final class McHandler extends ElementHandler {

    public McHandler(ParseContext context) {
        super(context);
    }
    
    @Override
    public final void onStartElement(String uri, String lName, String qName, Attributes attr) {
        // Case is ignored, so MC also matches; any other name starts no handler.
        if (lName.equalsIgnoreCase("mc")) {
            childHandler = new MathCellPrHandler(context);
            childHandler.beginChild(uri, lName, qName, attr);
        }
    }

    @Override
    public final void onElement(String name, Attributes attr) {
        element = new Heading();
    }

    @Override
    public final void onEndElement(String uri, String localName) {
        ChartNode childElement = childHandler.getElement();

        // The null check precedes the name check, and results with any other name are dropped.
        if(childElement != null && childElement.name.equalsIgnoreCase("mc")) {
            element.add("mc", childElement);
        }
    }

}
