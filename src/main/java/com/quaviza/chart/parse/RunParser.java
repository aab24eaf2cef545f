/*
 * Builds a RunNode named r for one text run. t goes to CharDataHandler for its text and rPr to
 * RunPropertiesHandler, while other children use NamedElementHandler. onEndElement attaches each
 * finished node with putChild under the first argument, so the run holds its text and properties
 * as keyed children.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.RunNode;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.drawingml.handlers.RunPropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses a:r (text run) — captures a:t (character data) and a:rPr (run
 * properties) children.
 */
public final class RunParser extends ElementHandler {
    public RunParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equalsIgnoreCase("t")) {
            this.childHandler = new CharDataHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        if (localName.equalsIgnoreCase("rPr")) {
            this.childHandler = new RunPropertiesHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new RunNode();
        this.element.name = "r";
    }

    /**
     * Character data belongs to t, so text appearing directly inside the run is discarded here.
     */
    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        ChartNode node = this.childHandler.getElement();
        // A null node, for example from a child handler that built nothing, is not attached.
        if (node != null)
            this.element.putChild(nsURI, node);
    }
}
