/*
 * Builds a Select node from sSubSupPr, e, sup and sub child elements. The properties go to
 * SubSupPropsHandler, the base e to ArgumentHandler, sup to OMathParser and sub to ContentParser,
 * each started with beginChild. When a child ends, its node is attached to the Select under the
 * node's own name.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Select;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class SubSupHandler extends ElementHandler {

    public SubSupHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Select();
    }

    /**
     * Names are compared without regard to case, and only the first matching branch runs. Any
     * other tag leaves the previous childHandler in place.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("sSubSupPr")) {
            childHandler = new SubSupPropsHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("e")) {
            childHandler = new ArgumentHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("sup")) {
            childHandler = new OMathParser(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("sub")) {
            childHandler = new ContentParser(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * A null node returns early. Only the four listed names are attached, and their order on the
     * Select follows the order in which the children end.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("sSubSupPr")) {
            element.addChild("sSubSupPr", node);
        } else if (node.name.equalsIgnoreCase("e")) {
            element.addChild("e", node);
        } else if (node.name.equalsIgnoreCase("sup")) {
            element.addChild("sup", node);
        } else if (node.name.equalsIgnoreCase("sub")) {
            element.addChild("sub", node);
        }
    }
}
