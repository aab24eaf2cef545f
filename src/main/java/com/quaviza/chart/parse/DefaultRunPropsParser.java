/*
 * Builds no node of its own: a defRPr child goes to a RunPropertiesHandler and any other child to
 * a NamedElementHandler. When a child ends, that child's node becomes element only if the first
 * argument is defRPr. Nodes from other children are dropped, and the empty onElement creates
 * nothing.
 */
package com.quaviza.chart.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.RunPropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses a:pPr — keeps the a:defRPr run properties as its element.
 */
public final class DefaultRunPropsParser extends ElementHandler {
    public DefaultRunPropsParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equalsIgnoreCase("defRPr")) {
            this.childHandler = new RunPropertiesHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        ChartNode node = this.childHandler.getElement();
        // The match ignores case; with several defRPr children, the last non-null node wins.
        if (node != null && nsURI.equalsIgnoreCase("defRPr"))
            this.element = node;
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
    }
}
