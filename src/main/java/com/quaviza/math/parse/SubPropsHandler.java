/*
 * Builds a Section node that collects only ctrlPr children. Each ctrlPr start creates a
 * ControlPropsHandler and begins it. When the child ends, its node is added under the key ctrlPr.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Section;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class SubPropsHandler extends ElementHandler {

    public SubPropsHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Section();
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("ctrlPr")) {
            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * A null node returns without changing element, and nodes with any other name are dropped.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName){
        ChartNode node = childHandler.getElement();
        if (null == node){
            return;
        }
        if (node.name.equalsIgnoreCase("ctrlPr")) {
            element.addChild("ctrlPr", node);
        }
    }
}
