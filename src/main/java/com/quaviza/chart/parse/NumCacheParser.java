/*
 * Turns a numeric cache into a CacheNode. ptCount's val becomes the ptCount attribute, each pt is
 * parsed by PointParser and appended in document order, and formatCode is parsed by TextHandler
 * and stored under the key formatCode. Any other child is parsed generically and stored with
 * putChild under the first argument.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.CacheNode;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses c:numCache — contains formatCode, ptCount and pt elements.
 */
public final class NumCacheParser extends ElementHandler {
    public NumCacheParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equalsIgnoreCase("pt")) {
            this.childHandler = new PointParser(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        // ptCount is kept as the raw string; nothing checks it against the number of pt children
        // appended.
        if (localName.equalsIgnoreCase("ptCount")) {
            String ptc = atts.getValue("val");
            if (ptc != null)
                this.element.setAttribute("ptCount", ptc);
            return;
        }
        if (localName.equalsIgnoreCase("formatCode")) {
            this.childHandler = new TextHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new CacheNode();
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        ChartNode node = this.childHandler.getElement();
        if (node != null) {
            // Points go through appendChild rather than putChild, so each pt adds a new child in
            // arrival order instead of being stored under one shared key; three pt elements give
            // three appended ValueNode children.
            if (nsURI.equalsIgnoreCase("pt")) {
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("formatCode")) {
                this.element.putChild("formatCode", node);
                return;
            }
            this.element.putChild(nsURI, node);
        }
    }
}
