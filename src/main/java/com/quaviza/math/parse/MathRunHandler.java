/*
 * Builds an Insertion node for an mr element, passing each e child to MathElementHandler and
 * appending the finished node with type code 23.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Insertion;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class MathRunHandler extends ElementHandler {

    public MathRunHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("e")) {
            childHandler = new MathElementHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Insertion();
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        ChartNode childElement = childHandler.getElement();
        // Only a non-null node named e is added. The code 23 follows the 22 that MathRowHandler
        // gives the mr node itself, so row and entry codes differ.
        if (childElement != null && childElement.name.equalsIgnoreCase("e")) {
            childElement.type = 23;
            element.add(childElement);
        }
    }
}
