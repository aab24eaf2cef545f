/*
 * Builds a ChartNode named minorGridlines that holds the parsed children of the gridlines element.
 * spPr is parsed by ShapePropertiesHandler and everything else by NamedElementHandler.
 * onEndElement attaches whichever node the current child handler built, using putChild under the
 * first argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses c:minorGridlines — contains spPr.
 */
public final class MinorGridlinesParser extends ElementHandler {
    public MinorGridlinesParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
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
        // Unlike the other parsers here, the node is the base ChartNode type, and name is the only
        // field that marks it as minorGridlines.
        this.element = new ChartNode();
        this.element.name = "minorGridlines";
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
