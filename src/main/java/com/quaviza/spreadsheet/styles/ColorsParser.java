/*
 * Parses the colors section. An indexedColors child goes to RgbColorListHandler and any other
 * child to NamedElementHandler, and each returned node is attached under a FontElement using the
 * namespace URI passed to onEndElement.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.FontElement;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class ColorsParser extends ElementHandler {

    public ColorsParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("indexedColors")) {
            childHandler = new RgbColorListHandler(context);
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
    	// The FontElement is created with no attributes; only its children fill it.
    	this.element = new FontElement();
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        ChartNode element = childHandler.getElement();
        // A child whose handler returns null is left out.
        if (element != null) {
        	this.element.addChild(namespaceURI, element);
        }
    }
}
