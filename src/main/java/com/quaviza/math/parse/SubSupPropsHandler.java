/*
 * Builds a Strong node from ctrlPr and alnScr children. ctrlPr is parsed by ControlPropsHandler
 * and alnScr by AlignmentHandler. At each end callback, the child's node is attached under the
 * name it was matched by.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Strong;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class SubSupPropsHandler extends ElementHandler {

    public SubSupPropsHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Strong();
    }

    /**
     * Matching ignores case; other child tags create no handler and keep the previous
     * childHandler.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("ctrlPr")) {
            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("alnScr")) {
            childHandler = new AlignmentHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * Returns early on a null node; a node whose name is neither ctrlPr nor alnScr is not
     * attached.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("ctrlPr")) {
            element.addChild("ctrlPr", node);
        } else if (node.name.equalsIgnoreCase("alnScr")) {
            element.addChild("alnScr", node);
        }
    }
}
