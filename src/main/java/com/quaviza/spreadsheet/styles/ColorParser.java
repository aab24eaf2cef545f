package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.BorderElement;
import com.quaviza.reader.OleDocument;

import org.xml.sax.Attributes;

/**
 * Leaf parser for a color element. It copies auto, indexed, rgb, theme and tint as raw strings
 * into a BorderElement.
 */
public final class ColorParser extends OleDocument {

    public ColorParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Child elements and text are ignored, so onEndElement has nothing to attach.
        ;
    }

    @Override
    public final void onCharacters(char ac[], int i, int j) {
        ;
    }

    @Override
    public final void onElement(String localName, Attributes atts) {
    	rootDir = new BorderElement();
        
        // Only the attributes that are present are set, and none are parsed or checked here.
        String attribute = atts.getValue("auto");
        if (attribute != null) {
        	rootDir.setAttribute("auto", attribute);
        }

        attribute = atts.getValue("indexed");
        if (attribute != null) {
        	rootDir.setAttribute("indexed", attribute);
        }

        attribute = atts.getValue("rgb");
        if (attribute != null) {
        	rootDir.setAttribute("rgb", attribute);
        }

        attribute = atts.getValue("theme");
        if (attribute != null) {
        	rootDir.setAttribute("theme", attribute);
        }

        attribute = atts.getValue("tint");
        if (attribute != null) {
        	rootDir.setAttribute("tint", attribute);
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        ;
    }
}
