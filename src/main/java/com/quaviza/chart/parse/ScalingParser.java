/*
 * Reads the max and min bounds of an axis scale into attribute strings on a TextNode. Other
 * children are given to a NamedElementHandler, but onEndElement is empty, so their nodes are never
 * attached and only max and min survive.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.TextNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses c:scaling — stores the max and min values as attributes.
 */
public final class ScalingParser extends ElementHandler {
    public ScalingParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        // Bounds stay as the literal val strings: for example, a max val of 100 is stored as the
        // string 100. A missing val leaves the bound unset.
        if (localName.equalsIgnoreCase("max")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("max", val);
            return;
        }
        if (localName.equalsIgnoreCase("min")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("min", val);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new TextNode();
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
    }
}
