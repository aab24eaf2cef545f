/*
 * Builds the node for an oMathPara element. onElement creates a ListItem node, and onStartElement
 * starts an OMathHandler for each oMath child and an OMathParaPrHandler for oMathParaPr.
 * onEndElement adds the finished child node to the ListItem. Names are matched ignoring case, and
 * other children are neither started nor added.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.ListItem;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/** Parser for an oMathPara element. */
public final class OMathParaHandler extends ElementHandler {

    public OMathParaHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String name, String qName, Attributes atts) {

        if (name.equalsIgnoreCase("oMath")) {

            childHandler = new OMathHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("oMathParaPr")) {

            childHandler = new OMathParaPrHandler(context);
            childHandler.beginChild(uri, name, qName, atts);
        }
    }

    @Override
    public final void onElement(String name, Attributes atts) {

        element = new ListItem();
    }

    @Override
    public final void onEndElement(String uri, String name) {

        ChartNode childElement = childHandler.getElement();

        if (childElement != null) {

            if (childElement.name.equalsIgnoreCase("oMath")) {

                // oMath nodes get type code 1, below the 2 to 21 used for the constructs inside
                // them, and are added without a key; the properties node goes under the
                // oMathParaPr key instead.
                childElement.type = 1;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("oMathParaPr")) {

                element.add("oMathParaPr", childElement);
            }
        }
    }
}
