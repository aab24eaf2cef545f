/*
 * Has no children and ignores text, so its node is complete once onElement returns. Parents such
 * as BorderSideParser and FontParser fetch it through getElement when the color element closes.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.BorderElement;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Leaf childHandler for a color element. It copies auto, indexed, rgb, theme and tint as raw strings
 * into a BorderElement.
 */
public final class ColorParser extends ElementHandler {

    public ColorParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Nested elements are ignored and no childHandler is set, so onEndElement has nothing to
        // collect.
        ;
    }

    @Override
    public final void onCharacters(char ac[], int i, int j) {
        ;
    }

    @Override
    public final void onElement(String localName, Attributes atts) {
    	// A fresh node is made for each color element, and each value is copied without parsing;
    	// for example, theme="1" stays the string "1".
    	element = new BorderElement();
        
        String attribute = atts.getValue("auto");
        if (attribute != null) {
        	element.setAttribute("auto", attribute);
        }

        attribute = atts.getValue("indexed");
        if (attribute != null) {
        	element.setAttribute("indexed", attribute);
        }

        attribute = atts.getValue("rgb");
        if (attribute != null) {
        	element.setAttribute("rgb", attribute);
        }

        attribute = atts.getValue("theme");
        if (attribute != null) {
        	element.setAttribute("theme", attribute);
        }

        // tint stays a string here, so any numeric range is left to whoever reads it.
        attribute = atts.getValue("tint");
        if (attribute != null) {
        	element.setAttribute("tint", attribute);
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        ;
    }
}
