/*
 * Builds an Anchor node for an accent element: each accPr or e child is passed to its own handler
 * at its start, and at its end the node that handler produced is attached under a fixed key. The
 * two callbacks share childHandler, so each end reads the handler chosen by the latest matching
 * start.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Anchor;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * This class handles the math accent (acc) element.</p>
 *
 * <m:acc>
 *   <m:accPr>...</m:accPr>
 *   <m:e>...</m:e>
 * </m:acc>
 *
 */
public final class AccentHandler extends ElementHandler {

    public AccentHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new Anchor();
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String name, Attributes attributes) {

        // Matching ignores case, and any other name leaves childHandler unchanged.
        if(localName.equalsIgnoreCase("accPr")) {

            this.childHandler = new ChrHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("e")) {

            this.childHandler = new ArgumentHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        final ChartNode node = this.childHandler.getElement();
        if(node != null) {

            if(node.name.equalsIgnoreCase("accPr")) {
                
                // The key is the literal spelling, so a node named "ACCPR" is stored as "accPr".
                this.element.addChild("accPr", node);
                
            } else if(node.name.equalsIgnoreCase("e")) {

                this.element.addChild("e", node);
            }
        }
    }
}
