/*
 * Builds an Area node for a function element: funcPr goes to FunctionPropsHandler, fName to
 * MathElementHandler and e to ArgumentHandler, and each finished child is attached under the key
 * of its name. Because fName uses MathElementHandler, the function name can hold any of the math
 * objects that handler accepts, each tagged with its type code. Start and end callbacks share
 * childHandler, so each end pairs with the latest matched start.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Area;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handles the function (func) element with its properties, name and
 * argument.
 */
public final class FunctionHandler extends ElementHandler {

    public FunctionHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new Area();
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String name, Attributes attributes) {

        if(localName.equalsIgnoreCase("funcPr")) {

            this.childHandler = new FunctionPropsHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("fName")) {

            this.childHandler = new MathElementHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("e")) {

            this.childHandler = new ArgumentHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // A null node, or a name other than funcPr, fName or e, is dropped.
        final ChartNode node = this.childHandler.getElement();
        if(node != null) {

            if(node.name.equalsIgnoreCase("funcPr")) {

                this.element.addChild("funcPr", node);

            } else if(node.name.equalsIgnoreCase("fName")) {

                this.element.addChild("fName", node);

            } else if(node.name.equalsIgnoreCase("e")) {

                this.element.addChild("e", node);
            }
        }
    }
}
