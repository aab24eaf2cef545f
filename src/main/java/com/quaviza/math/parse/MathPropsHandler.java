/*
 * Collects a properties element into an Abbreviation node with up to six kinds of keyed child:
 * ctrlPr, baseJc, maxDist, objDist, rSpRule and rSp. Each is parsed by a handler chosen on its
 * start event, and on the next end event the node that handler returns is attached under the
 * matching key through the shared childHandler field.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Abbreviation;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handles a properties element with control properties, base alignment,
 * distances and row spacing children.
 */
public final class MathPropsHandler extends ElementHandler {

    public MathPropsHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new Abbreviation();
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String name, Attributes attributes) {

        if(localName.equalsIgnoreCase("ctrlPr")) {

            this.childHandler = new ControlPropsHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("baseJc")) {

            // baseJc goes to FractionParser, maxDist to MathRowStartHandler and objDist to
            // OMathParaContainerHandler. Their nodes are kept only if they are named after these
            // elements.
            this.childHandler = new FractionParser(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("maxDist")) {

            this.childHandler = new MathRowStartHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("objDist")) {

            this.childHandler = new OMathParaContainerHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("rSpRule")) {

            // rSpRule is tested before rSp, but since matching compares whole names, the order of
            // these two checks does not change which branch runs.
            this.childHandler = new RSpRuleHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("rSp")) {

            this.childHandler = new GenericMathHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);
        } 
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // Expects childHandler to have been set by an earlier start, and a null node adds nothing.
        final ChartNode node = this.childHandler.getElement();
        if(node != null) {
            if(node.name.equalsIgnoreCase("ctrlPr")) {
                
                this.element.addChild("ctrlPr", node);
                
            } else if(node.name.equalsIgnoreCase("baseJc")) {

                this.element.addChild("baseJc", node);

            } else if(node.name.equalsIgnoreCase("maxDist")) {

                this.element.addChild("maxDist", node);

            } else if(node.name.equalsIgnoreCase("objDist")) {

                this.element.addChild("objDist", node);

            } else if(node.name.equalsIgnoreCase("rSpRule")) {

                this.element.addChild("rSpRule", node);

            } else if(node.name.equalsIgnoreCase("rSp")) {

                // Keys use the fixed spelling, so a node named "RSP" is stored as "rSp", and names
                // outside the six are dropped.
                this.element.addChild("rSp", node);
            }
        }
    }
}
