/*
 * Collects function properties into a Bold node. Its only recognised child is ctrlPr, which
 * ControlPropsHandler parses and which is then attached under the key "ctrlPr". The handler set at
 * the start event is the one read at the end event.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Bold;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * This handler handles the function properties element.</p>
 *
 * @see ControlPropsHandler
 * 
 */
public final class FunctionPropsHandler extends ElementHandler {

    public FunctionPropsHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new Bold();
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String name, Attributes attributes) {

        if(localName.equalsIgnoreCase("ctrlPr")) {

            this.childHandler = new ControlPropsHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);            
        }
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // Expects childHandler to have been set by an earlier ctrlPr start, and if that handler
        // returns no node, nothing is added.
        final ChartNode node = this.childHandler.getElement();
        if(node != null) {

            if(node.name.equalsIgnoreCase("ctrlPr")) {
                
                this.element.addChild("ctrlPr", node);
            }
        }
    }
}
