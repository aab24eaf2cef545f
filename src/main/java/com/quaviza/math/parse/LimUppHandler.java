/*
 * Builds a Dialog node for a limUpp element, mirroring LimLowHandler. The lim child goes to
 * MathContentHandler, limUppPr to LimUppPrHandler and e to MathElementHandler, and each finished
 * child is stored on the Dialog under its element name.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Dialog;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class LimUppHandler extends ElementHandler {

    public LimUppHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {

        // Matching ignores case. An unrecognised child leaves childHandler as it was, so the last
        // matched handler is still the one read in onEndElement.
        if (localName.equalsIgnoreCase("lim")) {
            childHandler = new MathContentHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("limUppPr")) {
            childHandler = new LimUppPrHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("e")) {
            childHandler = new MathElementHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Dialog();
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // The key comes from the child node's name, so a finished limUppPr child is added under
        // limUppPr. Null results are skipped before name is read.
        ChartNode childElement = childHandler.getElement();

        if (childElement != null) {

            if (childElement.name.equalsIgnoreCase("lim")) {
                element.add("lim", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("e")) {
                element.add("e", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("limUppPr")) {
                element.add("limUppPr", childElement);
            }
        }
    }
}
