/*
 * Builds a Ruby node whose children come from sPrePr, sub, sup and e elements. Each recognised
 * child tag starts its own handler: PreSubSupPropsHandler, ContentParser, OMathParser or
 * ArgumentHandler. When the child ends, the node that handler holds is filed on the Ruby under the
 * node's own name.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Ruby;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class PreSubSupHandler extends ElementHandler {

    public PreSubSupHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Ruby();
    }

    /**
     * Matching ignores case, so an element named SUB or Sub also reaches ContentParser. Any other
     * name starts no child handler.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("sPrePr")) {
            childHandler = new PreSubSupPropsHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("sub")) {
            childHandler = new ContentParser(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("sup")) {
            childHandler = new OMathParser(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("e")) {
            childHandler = new ArgumentHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * A null node returns early. A node with another name is not attached. Repeated children with
     * the same name are each passed to addChild under the same key.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("sPrePr")) {
            element.addChild("sPrePr", node);
        } else if (node.name.equalsIgnoreCase("sub")) {
            element.addChild("sub", node);
        } else if (node.name.equalsIgnoreCase("sup")) {
            element.addChild("sup", node);
        } else if (node.name.equalsIgnoreCase("e")) {
            element.addChild("e", node);
        }
    }
}
