/*
 * Builds a ValueNode for one cached point. onElement copies the idx attribute when present, the v
 * child is parsed by TextValueHandler, and any other child by NamedElementHandler. Each finished
 * child node is attached with putChild under the first argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.ValueNode;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses c:pt — extracts idx attribute and contains v (value) child.
 */
public final class PointParser extends ElementHandler {
    public PointParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equalsIgnoreCase("v")) {
            this.childHandler = new TextValueHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new ValueNode();
        // idx is stored as the raw string without being parsed as a number; a point without idx
        // gets no idx attribute.
        String idx = atts.getValue("idx");
        if (idx != null)
            this.element.setAttribute("idx", idx);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        ChartNode node = this.childHandler.getElement();
        if (node != null)
            this.element.putChild(nsURI, node);
    }
}
