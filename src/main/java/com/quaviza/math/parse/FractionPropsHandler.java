/*
 * Collects fraction properties into an Aside node: ControlPropsHandler parses ctrlPr children and
 * SpacingParser parses type children, and each resulting node is attached under its own name. The
 * start callback chooses the handler and the end callback reads the node from that same handler,
 * so both rely on the childHandler field staying set between them.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Aside;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * This handler handles the fraction properties element.</p>
 *
 * @see ControlPropsHandler
 * 
 */
public final class FractionPropsHandler extends ElementHandler {

    public FractionPropsHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new Aside();
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String name, Attributes attributes) {

        if(localName.equalsIgnoreCase("ctrlPr")) {

            this.childHandler = new ControlPropsHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("type")) {
        
            // The type child goes to SpacingParser, and its node is kept only if it is named
            // "type", ignoring case.
            this.childHandler = new SpacingParser(context);
            this.childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // Requires an earlier start event to have set childHandler, and a null node is skipped.
        final ChartNode node = this.childHandler.getElement();
        if(node != null) {

            if(node.name.equalsIgnoreCase("ctrlPr")) {
                
                this.element.addChild("ctrlPr", node);
                
            } else if(node.name.equalsIgnoreCase("type")) {
            
                this.element.addChild("type", node);
            }
        }
    }
}
