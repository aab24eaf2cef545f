/*
 * Builds an Item node for an nary element from four child kinds: sup, sub, naryPr and e. The sup
 * child is parsed by OMathParser, sub by ContentParser, naryPr by NaryPropsHandler and e by
 * MathElementHandler. Each finished child is stored on the Item under its element name rather than
 * appended with a type code.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Item;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class NaryHandler extends ElementHandler {

    public NaryHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
        // Names match ignoring case. An unrecognised child leaves the previous childHandler in
        // place, and that handler is what onEndElement reads.
        if (localName.equalsIgnoreCase("sup")) {
            childHandler = new OMathParser(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sub")) {
            childHandler = new ContentParser(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("naryPr")) {
            childHandler = new NaryPropsHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("e")) {
            childHandler = new MathElementHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Item();
    }

    @Override
    public final void onEndElement(String uri, String localName) {
        // A null result is skipped, and a node whose name is not one of the four is dropped.
        ChartNode childElement = childHandler.getElement();
        if (childElement != null) {
            if (childElement.name.equalsIgnoreCase("sup")) {
                element.add("sup", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("sub")) {
                element.add("sub", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("naryPr")) {
                element.add("naryPr", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("e")) {
                element.add("e", childElement);
            }
        }
    }
}
