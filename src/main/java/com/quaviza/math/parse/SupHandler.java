/*
 * Builds a Style node from sSupPr, e and sup child elements. sSupPr is parsed by SupPropsHandler,
 * e by ArgumentHandler and sup by OMathParser, each started through beginChild. At the end
 * callback, the node the child handler holds is attached under its own name.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Style;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class SupHandler extends ElementHandler {

    public SupHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Style();
    }

    /**
     * Names match without regard to case; any other tag creates no handler and keeps the previous
     * childHandler.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("sSupPr")) {
            childHandler = new SupPropsHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("e")) {
            childHandler = new ArgumentHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("sup")) {
            childHandler = new OMathParser(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * A null node returns early, and only nodes named sSupPr, e or sup are attached.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("sSupPr")) {
            element.addChild("sSupPr", node);
        } else if (node.name.equalsIgnoreCase("e")) {
            element.addChild("e", node);
        } else if (node.name.equalsIgnoreCase("sup")) {
            element.addChild("sup", node);
        }
    }
}
