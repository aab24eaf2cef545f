/*
 * Builds a Dialog node for a limUppPr element. Its only recognised child, ctrlPr, is parsed by
 * ControlPropsHandler and stored under the key ctrlPr.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Dialog;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Property handler for upper limit definitions
 */
public final class LimUppPrHandler extends ElementHandler {

    public LimUppPrHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
        // Case is ignored when matching, so CTRLPR also selects ControlPropsHandler; other names
        // start no handler.
        if (localName.equalsIgnoreCase("ctrlPr")) {
            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Dialog();
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        ChartNode childElement = childHandler.getElement();

        // A null child result adds nothing, and the && keeps name from being read on null.
        if (childElement != null && childElement.name.equalsIgnoreCase("ctrlPr")) {
            element.add("ctrlPr", childElement);
        }
    }
}
