/*
 * Builds a Form node for an mcJc element and copies its val attribute onto the node.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Form;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Reads the val attribute of an mcJc element.
 */
public final class McJcHandler extends ElementHandler {

    public McJcHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String name, Attributes attributes) {

        element = new Form();

        // The check guards against a null name, so onElement with a null name leaves the Form
        // without a val attribute. When val is absent, SAX getValue returns null and setAttribute
        // receives that null.
        if (name != null && name.equalsIgnoreCase("mcJc")) {
           String alignment = attributes.getValue("val");
           element.setAttribute("val", alignment);
        }
    }

    @Override
    public final void onEndElement(String uri, String localName) {
        ChartNode childElement = childHandler.getElement();

        if(childElement != null && childElement.name.equalsIgnoreCase("mcJc")) {
            element.add("mcJc", childElement);
        }

    }
}
