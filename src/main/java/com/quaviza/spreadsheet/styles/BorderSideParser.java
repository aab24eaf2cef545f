/*
 * Parses one side of a border, such as left or diagonal, into a ColorSpec node holding the side's
 * style attribute. A color child is parsed by ColorParser and attached when it closes; other
 * children go to NamedElementHandler.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.ColorSpec;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class BorderSideParser extends ElementHandler {

    public BorderSideParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("color")) {
            childHandler = new ColorParser(context);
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
    	this.element = new ColorSpec();
        // The style value is copied as given, and an absent style leaves the attribute unset
        // rather than defaulting it.
        String style = atts.getValue("style");
        if (style != null) {
        	this.element.setAttribute("style", style);
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        // Takes the node from the most recent child's handler; a null result adds nothing.
        ChartNode element = childHandler.getElement();
        if (element != null) {
        	this.element.addChild(namespaceURI, element);
        }
    }
}
