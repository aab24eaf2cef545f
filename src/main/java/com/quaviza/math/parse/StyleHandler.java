/*
 * Builds an Underline node and, when the element's name is sty, copies its m:val attribute onto it
 * as val. The end callback attaches a child node named sty under that key.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Underline;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class StyleHandler extends ElementHandler {

    public StyleHandler(ParseContext parseContext) {
        super(parseContext);
    }

    @Override
    public final void onElement(String s, Attributes attributes) {
        element = new Underline();
        // The null check lets onElement run without a name; for any other name the node gets no
        // val. If m:val is absent, getValue returns null and that null is passed to setAttribute.
        if (null != s && s.equalsIgnoreCase("sty")) {
            String string = attributes.getValue("m:val");
            element.setAttribute("val", string);
        }
    }

    @Override
    public final void onEndElement(String namespaceUri, String qName) {
        ChartNode node = childHandler.getElement();
        if (null == node) return;
        if (node.name.equalsIgnoreCase("sty")) {
            element.addChild("sty", node);
        }
    }
}
