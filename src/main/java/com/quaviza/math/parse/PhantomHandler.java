/*
 * Builds the node for a phantom element. onElement creates a Menu node, and onStartElement starts
 * a PhantomPropsHandler for a phantPr child or a MathElementHandler for an e child. onEndElement
 * stores the finished child in the Menu under the key phantPr or e. Names are matched ignoring
 * case; other children start no handler and are not stored.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Menu;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class PhantomHandler extends ElementHandler {

    public PhantomHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(final String uri, final String name, final String qName, final Attributes atts) {

        if (name.equalsIgnoreCase("phantPr")) {

            childHandler = new PhantomPropsHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("e")) {

            childHandler = new MathElementHandler(context);
            childHandler.beginChild(uri, name, qName, atts);
        }
    }

    @Override
    public final void onElement(String name, Attributes atts) {

        element = new Menu();
    }

    @Override
    public final void onEndElement(String uri, String name) {

        ChartNode childElement = childHandler.getElement();

        if (childElement != null) {

            if (childElement.name.equalsIgnoreCase("phantPr")) {

                element.add("phantPr", childElement);

            } else if (childElement.name.equalsIgnoreCase("e")) {

                element.add("e", childElement);
            }
        }
    }
}
