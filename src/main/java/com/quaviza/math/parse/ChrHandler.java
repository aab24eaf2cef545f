/*
 * Builds an Image node for a chr element. Its chr and ctrlPr children are each parsed by their own
 * handler, and each finished node is stored on the Image under its own name; other child names
 * start no new handler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Image;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class ChrHandler extends ElementHandler {

    public ChrHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
        // Names are matched ignoring case, so CHR or Chr also selects CharHandler; the new handler
        // is kept in childHandler so onEndElement can read its result.
        if (localName.equalsIgnoreCase("chr")) {
            childHandler = new CharHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("ctrlPr")) {
            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Image();
    }

    @Override
    public final void onEndElement(String uri, String localName) {
        ChartNode childElement = childHandler.getElement();

        // A null result adds nothing, and a node whose name matches neither branch is dropped.
        if (childElement != null) {
            if (childElement.name.equalsIgnoreCase("chr")) {
                element.add("chr", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("ctrlPr")) {
                element.add("ctrlPr", childElement);
            }
        }
    }
}
