/*
 * Builds a BorderStyle node for one border element of a spreadsheet style part. onElement creates
 * the node from the element's own attributes. onStartElement gives each child element a fresh
 * childHandler, and onEndElement attaches that handler's finished node. Because the single
 * childHandler field is replaced at each child start, the node collected at an end is the one from
 * the most recent child start. onEndElement writes into the node onElement created, so it relies
 * on onElement having run for this element first.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.BorderStyle;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class BorderParser extends ElementHandler {

    public BorderParser(ParseContext docParser) {
        super(docParser);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Side tag names match in any case, and all seven sides share the same childHandler type.
        if (localName.equalsIgnoreCase("left")) {
            childHandler = new BorderSideParser(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("right")) {
            childHandler = new BorderSideParser(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("top")) {
            childHandler = new BorderSideParser(context);;
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("bottom")) {
            childHandler = new BorderSideParser(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("vertical")) {
            childHandler = new BorderSideParser(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("horizontal")) {
            childHandler = new BorderSideParser(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("diagonal")) {
            childHandler = new BorderSideParser(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        } else {
            // Unknown children still get a generic handler, so any non-null node it returns is
            // kept under the border as well.
            childHandler = new NamedElementHandler(context);
            childHandler.beginChild(namespaceURI, localName, qName, atts);
        }
    }

    @Override
    public final void onCharacters(char ac[], int i, int j) {
        // Text inside the border element is ignored.
        ;
    }

    @Override
    public final void onElement(String localName, Attributes atts) {
    	this.element = new BorderStyle();
        String diagonalUp   = atts.getValue("diagonalUp");
        if (diagonalUp != null) {
            // Each boolean attribute is normalized: true or 1 in any case becomes 1, any other
            // present value becomes 0, and an absent attribute sets nothing. For example,
            // diagonalUp="TRUE" gives 1 and "yes" gives 0.
            if (diagonalUp.equalsIgnoreCase("true") || diagonalUp.equalsIgnoreCase("1")) {
                this.element.setAttribute("diagonalUp", "1");
            } else {
                this.element.setAttribute("diagonalUp", "0");      
            }
        }
        String diagonalDown    = atts.getValue("diagonalDown");
        if (diagonalDown != null) {
            if (diagonalDown.equalsIgnoreCase("true") || diagonalDown.equalsIgnoreCase("1")) {
                this.element.setAttribute("diagonalDown", "1");
            } else {      
                this.element.setAttribute("diagonalDown", "0");
            }
        }
        // outline follows the same rule as the diagonal flags.
        String outline       = atts.getValue("outline");
        if (outline != null) {
            if (outline.equalsIgnoreCase("true") || outline.equalsIgnoreCase("1")) {
                this.element.setAttribute("outline", "1");
            } else {      
                this.element.setAttribute("outline", "0");
            }
        }
    }

    @Override
    public final void onEndElement(String namespaceURI, String localName) {
        // childHandler is the handler created for the child that just closed, and a null element adds
        // nothing.
        ChartNode element = childHandler.getElement();
        if (element != null) {
        	// Unlike BordersParser, this uses the two-argument addChild and passes the namespace
        	// URI received here.
        	this.element.addChild(namespaceURI, element);
        }
    }
}
