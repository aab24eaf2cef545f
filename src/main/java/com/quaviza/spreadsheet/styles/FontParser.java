/*
 * Parses one font element into an UnderlineStyle node that copies the font's count attribute. A
 * color child is parsed by ColorParser and attached on close. Any other child becomes a plain
 * ChartNode right at its start, keyed by its local name and holding its val attribute.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.UnderlineStyle;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class FontParser extends ElementHandler {

    public FontParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("color")) {
            childHandler = new ColorParser(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else {
        	// Non-color children are finished here rather than through a handler, and only their
        	// val attribute is kept. For example, an element with val="11" gets the value "11",
        	// while one without val keeps the ChartNode default.
        	ChartNode element = new ChartNode();
            String theValue  = atts.getValue("val");
            if (theValue != null) {
            	element.value = theValue;
            }
            // Writes into this.element, so onElement must already have created the UnderlineStyle
            // for this font.
            this.element.addChild(localName, element);   
        }
    }

    @Override
    public final void onCharacters(char ac[], int i, int j) {
        ;
    }

    @Override
    public final void onElement(String localName, Attributes atts) {
    	this.element = new UnderlineStyle();
        // count is copied only when present and is kept as a string.
        String theValue = atts.getValue("count");
        if (theValue != null) {
        	this.element.setAttribute("count", theValue);
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        ChartNode element = childHandler.getElement();
        if (element != null) {
        	this.element.addChild(namespaceURI, element);
        }
    }
}
