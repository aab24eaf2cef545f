/*
 * Collects the border list of a style part into a ChartNode that keeps the count attribute as
 * given. Each border child becomes a BorderStyle through BorderParser, and each finished child
 * node is added with the one-argument addChild.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class BordersParser extends ElementHandler {

    public BordersParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Tag names are compared ignoring case, so a Border element also goes to BorderParser.
        if (localName.equalsIgnoreCase("border")) {
            childHandler = new BorderParser(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else {
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        }
    }

    @Override
    public final void onCharacters(char ac[], int i, int j) {
        ;
    }

    @Override
    public final void onElement(String localName, Attributes atts) {
    	this.element = new ChartNode();
        // count is stored as a raw string and is not checked against the number of children.
        String theValue = atts.getValue("count");
        if (theValue != null) {
        	this.element.setAttribute("count", theValue);
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        // A child whose handler returns null is left out.
        ChartNode element = childHandler.getElement();
        if (element != null) {
        	this.element.addChild(element);
        }
    }
}
