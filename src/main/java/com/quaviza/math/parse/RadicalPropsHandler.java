/*
 * Builds a Picture node holding the ctrlPr and degHide settings found inside it. ctrlPr is parsed
 * by ControlPropsHandler and degHide by MathElementHandler, each started with beginChild. At the
 * end callback the resulting node is attached under the same name it was matched by.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Picture;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class RadicalPropsHandler extends ElementHandler {

    public RadicalPropsHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Picture();
    }

    /**
     * Any other child tag creates no handler and leaves childHandler unchanged.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("ctrlPr")) {
            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("degHide")) {
            childHandler = new MathElementHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * Attaches only nodes named ctrlPr or degHide, comparing without regard to case; a null node
     * returns early.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("ctrlPr")) {
            element.addChild("ctrlPr", node);
        } else if (node.name.equalsIgnoreCase("degHide")) {
            element.addChild("degHide", node);
        }
    }
}
