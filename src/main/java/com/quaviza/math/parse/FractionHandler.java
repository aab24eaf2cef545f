/*
 * Builds an Article node for a fraction element by sending fPr to FractionPropsHandler, num to
 * NumeratorHandler and den to MathHandler, then attaching each finished child under the key
 * matching its name. Child handlers are chosen on start events and read back on end events through
 * the shared childHandler field, so onElement must have created the node before any end event.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Article;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handles the fraction (f) element with its properties, numerator and
 * denominator.
 */
public final class FractionHandler extends ElementHandler {

    public FractionHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new Article();
    }
    
    @Override
    public final void onStartElement(String uri, String localName,
            String name, Attributes attributes) {

        if(localName.equalsIgnoreCase("fPr")) {

            this.childHandler = new FractionPropsHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("num")) {

            this.childHandler = new NumeratorHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("den")) {

            // The den branch uses MathHandler, and onEndElement keeps the resulting node only if
            // its name is "den", ignoring case.
            this.childHandler = new MathHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // A null result, or a name outside fPr, num and den, adds nothing.
        final ChartNode node = this.childHandler.getElement();
        if(node != null) {

            if(node.name.equalsIgnoreCase("fPr")) {

                this.element.addChild("fPr", node);

            } else if(node.name.equalsIgnoreCase("num")) {

                this.element.addChild("num", node);

            } else if(node.name.equalsIgnoreCase("den")) {

                this.element.addChild("den", node);
            }
        }
    }
}
