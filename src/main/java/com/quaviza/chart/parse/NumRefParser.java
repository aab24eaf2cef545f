/*
 * Builds a NumRefNode from a numeric reference element. f is parsed by FormulaHandler and numCache
 * by NumCacheParser, each stored with putChild under a fixed key, while other children go to
 * NamedElementHandler and are stored under the first argument. onCharacters ignores text directly
 * inside the reference, so formula text reaches the tree only through FormulaHandler.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.NumRefNode;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses a numeric reference — its formula (f) and cached values (numCache).
 */
public final class NumRefParser extends ElementHandler {
    public NumRefParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equalsIgnoreCase("numCache")) {
            this.childHandler = new NumCacheParser(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        if (localName.equalsIgnoreCase("f")) {
            this.childHandler = new FormulaHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new NumRefNode();
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        ChartNode node = this.childHandler.getElement();
        if (node != null) {
            // Matching ignores case but the key is written in fixed case, so a NUMCACHE end is
            // still stored under numCache; the final putChild stores every other name under the
            // argument as given.
            if (nsURI.equalsIgnoreCase("numCache")) {
                this.element.putChild("numCache", node);
                return;
            }
            if (nsURI.equalsIgnoreCase("f")) {
                this.element.putChild("f", node);
                return;
            }
            this.element.putChild(nsURI, node);
        }
    }
}
