/*
 * Builds a Bubble node for a marker element. symbol and size are read inline from their val
 * attributes and set as attributes. spPr goes to a ShapePropertiesHandler and any other child to a
 * NamedElementHandler. When a child ends, its node is attached with putChild under the first
 * argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.Bubble;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses a marker — captures the symbol and size values plus spPr for the
 * marker shape.
 */
public final class MarkerParser extends ElementHandler {
    public MarkerParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        // Relies on onElement having created element already; a symbol or size without val adds
        // nothing.
        if (localName.equalsIgnoreCase("symbol")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("symbol", val);
            return;
        }
        if (localName.equalsIgnoreCase("size")) {
            String val = atts.getValue("val");
            if (val != null)
                this.element.setAttribute("size", val);
            return;
        }
        if (localName.equalsIgnoreCase("spPr")) {
            this.childHandler = new ShapePropertiesHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new Bubble();
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        // symbol and size return without replacing childHandler, so this reads the handler left by
        // the previous spPr or unrecognised child.
        ChartNode node = this.childHandler.getElement();
        if (node != null)
            this.element.putChild(nsURI, node);
    }
}
