/*
 * Builds a Paragraph node from radPr, deg and e child elements. The start callback routes radPr to
 * RadicalPropsHandler, deg to MathElementHandler and e to ArgumentHandler, each started with
 * beginChild. The end callback attaches the node the current child handler holds, keyed by that
 * node's name.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Paragraph;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class RadicalHandler extends ElementHandler {

    public RadicalHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Paragraph();
    }

    /**
     * The three names are tested case-insensitively in order, and only the first match creates a
     * handler; other tags leave childHandler unchanged.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("radPr")) {
            childHandler = new RadicalPropsHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("deg")) {
            childHandler = new MathElementHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("e")) {
            childHandler = new ArgumentHandler(context);
            childHandler.beginChild(namespaceUri, localName, qName, atts);
        }
    }

    /**
     * Null child nodes are skipped, and a node named anything other than radPr, deg or e is not
     * attached.
     */
    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("radPr")) {
            element.addChild("radPr", node);
        } else if (node.name.equalsIgnoreCase("deg")) {
            element.addChild("deg", node);
        } else if (node.name.equalsIgnoreCase("e")) {
            element.addChild("e", node);
        }
    }
}
