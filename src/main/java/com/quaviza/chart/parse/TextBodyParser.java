package com.quaviza.chart.parse;

import com.quaviza.chart.series.RichText;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses a text body — contains a:p (paragraph) elements.
 */
public final class TextBodyParser extends ElementHandler {
    public TextBodyParser(ParseContext context) {
        super(context);
    }

    /**
     * Only a:p has a dedicated parser; every other child of the body is parsed generically.
     */
    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        if (localName.equalsIgnoreCase("p")) {
            this.childHandler = new ParagraphParser(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        this.element = new RichText();
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    /**
     * The first paragraph is attached with putChild under the first argument; every paragraph is
     * also appended, so all of them keep document order.
     */
    @Override
    public void onEndElement(String nsURI, String local_name) {
        ChartNode node = this.childHandler.getElement();
        if (node == null)
            return;
        if (this.element.getChild(nsURI) == null)
            this.element.putChild(nsURI, node);
        if (nsURI.equalsIgnoreCase("p"))
            this.element.appendChild(node);
    }
}
