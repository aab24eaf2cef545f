/*
 * Builds a Script node from sSubPr, sub and e child elements. The properties go to
 * SubPropsHandler, sub to ContentParser and the base e to ArgumentHandler, each started with the
 * four SAX arguments. When a child ends, the node its handler holds is filed under that node's
 * name.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Script;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class SubscriptHandler extends ElementHandler {

    public SubscriptHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Script();
    }

    /**
     * The three names are compared case-insensitively, and an unmatched tag leaves childHandler
     * unchanged.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("sSubPr")) {
            childHandler = new SubPropsHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("sub")) {
            childHandler = new ContentParser(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("e")) {
            childHandler = new ArgumentHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * A null node returns early. The tests run in order and the first match attaches the node, so
     * any later test for an already-tested name is never reached. Other names are dropped.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("sSubPr")) {
            element.addChild("sSubPr", node);
        } else if (node.name.equalsIgnoreCase("sub")) {
            element.addChild("sub", node);
        } else if (node.name.equalsIgnoreCase("e")) {
            element.addChild("e", node);
        } else if (node.name.equalsIgnoreCase("sSubPr")) {
            element.addChild("sSubPr", node);
        }
    }
}
