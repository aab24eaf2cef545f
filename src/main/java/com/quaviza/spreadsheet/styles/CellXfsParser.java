/*
 * Collects the cellXfs list. Each xf child goes to CellXfHandler and anything else to
 * NamedElementHandler, and the nodes they return are added without a key under a FillStyle node
 * that carries the list's count attribute.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.FillStyle;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class CellXfsParser extends ElementHandler {

    public CellXfsParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Tag names are compared ignoring case, so XF also goes to CellXfHandler.
        if (localName.equalsIgnoreCase("xf")) {
            childHandler = new CellXfHandler(context);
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
    	this.element = new FillStyle();
        // count is copied only when present and is kept as a string.
        String theValue  = atts.getValue("count");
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
