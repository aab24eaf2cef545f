/*
 * Routes a chartSpace start element, matched ignoring case, to a fresh ChartHandler, and copies
 * that handler's built node into element whenever a text event arrives. Start elements with any
 * other local name create no handler here.
 */
package com.quaviza.chart.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.RootHandler;

import org.xml.sax.Attributes;

/**
 * Root parser for chart parts. Dispatches chartSpace to ChartHandler and
 * keeps the element it builds.
 */
public final class ChartSpaceRootParser extends RootHandler {
    public ChartSpaceRootParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equalsIgnoreCase("chartSpace")) {
            this.childHandler = new ChartHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
        }
    }

    @Override
    public void onText(String text) {
        // Reads from whichever ChartHandler the last chartSpace start created; a null node leaves
        // element as it was.
        ChartNode node = this.childHandler.getElement();
        if (node != null) {
            this.element = node;
        }
    }
}
