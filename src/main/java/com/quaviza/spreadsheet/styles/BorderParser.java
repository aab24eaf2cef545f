package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.BorderStyle;
import com.quaviza.reader.NamedElementHandler;
import com.quaviza.reader.OleDocument;

import org.xml.sax.Attributes;

/**
 * Parses one border element into a BorderStyle. Each side child goes to a BorderSideParser and
 * anything else to a NamedElementHandler.
 */
public final class BorderParser extends OleDocument {

    public BorderParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Side tag names match in any case, and all seven sides share the same parser type.
        if (localName.equalsIgnoreCase("left")) {
            parser = new BorderSideParser(context);
            parser.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("right")) {
            parser = new BorderSideParser(context);
            parser.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("top")) {
            parser = new BorderSideParser(context);;
            parser.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("bottom")) {
            parser = new BorderSideParser(context);
            parser.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("vertical")) {
            parser = new BorderSideParser(context);
            parser.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("horizontal")) {
            parser = new BorderSideParser(context);
            parser.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("diagonal")) {
            parser = new BorderSideParser(context);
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
    	// A fresh BorderStyle is made for each element, and onEndElement adds the children to it.
    	rootDir = new BorderStyle();
        String diagonalUp   = atts.getValue("diagonalUp");
        if (diagonalUp != null) {
            // Boolean attributes are normalized: "true" or "1" in any case becomes "1", and any
            // other value becomes "0". An absent attribute is left unset.
            if (diagonalUp.equalsIgnoreCase("true") || diagonalUp.equalsIgnoreCase("1")) {
                rootDir.setAttribute("diagonalUp", "1");
            } else {
                rootDir.setAttribute("diagonalUp", "0");      
            }
        }
        String diagonalDown    = atts.getValue("diagonalDown");
        if (diagonalDown != null) {
            if (diagonalDown.equalsIgnoreCase("true") || diagonalDown.equalsIgnoreCase("1")) {
                rootDir.setAttribute("diagonalDown", "1");
            } else {      
                rootDir.setAttribute("diagonalDown", "0");
            }
        }
        String outline       = atts.getValue("outline");
        if (outline != null) {
            if (outline.equalsIgnoreCase("true") || outline.equalsIgnoreCase("1")) {
                rootDir.setAttribute("outline", "1");
            } else {      
                rootDir.setAttribute("outline", "0");
            }
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        // parser is the handler created for the child that just closed, and a null element adds
        // nothing.
        ChartNode element = parser.getElement();
        if (element != null) {
        	rootDir.addChild(namespaceURI, element);
        }
    }
}
