package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.FontElement;
import com.quaviza.reader.NamedElementHandler;
import com.quaviza.reader.OleDocument;

import org.xml.sax.Attributes;

/**
 * Parses a colors element. indexedColors goes to RgbColorListHandler and any other child to
 * NamedElementHandler, each added to a FontElement under its namespace URI.
 */
public final class ColorsParser extends OleDocument {

    public ColorsParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("indexedColors")) {
            parser = new RgbColorListHandler(context);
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
    	// The node carries no attributes, and all of its content comes from children.
    	rootDir = new FontElement();
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        ChartNode element = parser.getElement();
        if (element != null) {
        	rootDir.addChild(namespaceURI, element);
        }
    }
}
