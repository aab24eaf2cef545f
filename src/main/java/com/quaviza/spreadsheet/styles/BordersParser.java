package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.reader.NamedElementHandler;
import com.quaviza.reader.OleDocument;

import org.xml.sax.Attributes;

/**
 * Parses the borders list. Each border child is handled by BorderParser and added to a plain
 * ChartNode that also keeps the count attribute as a raw string.
 */
public final class BordersParser extends OleDocument {

    public BordersParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("border")) {
            parser = new BorderParser(context);
            parser.beginChild(namespaceURI, localName, qName, atts);
        } else {
            parser = new NamedElementHandler(context);
            parser.beginChild(namespaceURI, localName, qName, atts);
        }
    }

    @Override
    public final void onCharacters(char ac[], int i, int j) {
        ;
    }

    @Override
    public final void onElement(String localName, Attributes atts) {
    	rootDir = new ChartNode();
        String theValue = atts.getValue("count");
        if (theValue != null) {
        	rootDir.setAttribute("count", theValue);
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        ChartNode element = parser.getElement();
        if (element != null) {
        	// Unlike the single-border parsers, children are added here without a namespace key.
        	rootDir.addChild(element);
        }
    }
}
