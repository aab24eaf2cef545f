package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.ColorSpec;
import com.quaviza.reader.NamedElementHandler;
import com.quaviza.reader.OleDocument;

import org.xml.sax.Attributes;

/**
 * Parses one border side into a ColorSpec that keeps the style attribute as given. A color child
 * goes to ColorParser.
 */
public final class BorderSideParser extends OleDocument {

    public BorderSideParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("color")) {
            parser = new ColorParser(context);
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
    	rootDir = new ColorSpec();
        String style = atts.getValue("style");
        if (style != null) {
        	rootDir.setAttribute("style", style);
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        // Children are added under their namespace URI. A child handler that produced no element
        // adds nothing.
        ChartNode element = parser.getElement();
        if (element != null) {
        	rootDir.addChild(namespaceURI, element);
        }
    }
}
