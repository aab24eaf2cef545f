/*
 * Builds a Blockquote node for a group character element, passing groupChrPr to
 * GroupCharPropsHandler and e to ArgumentHandler and attaching each resulting node under the key
 * of its name. Handlers are chosen on start events and their results collected on end events,
 * linked by the shared childHandler field, so the node from onElement must exist before any end
 * event.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Blockquote;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * This  class handles the group character element.</p>
 *
 *   <m:groupChr>
 *      <m:groupChrPr>...</m:groupChrPr>
 *      <m:e>...</m:e>
 *   </m:groupChr>
 *
 */
public final class GroupCharHandler extends ElementHandler {

    public GroupCharHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new Blockquote();
    }
    
    @Override
    public final void onStartElement(String uri, String localName,
            String name, Attributes attributes) {

        // The comparison ignores case, and names other than these two leave the current handler in
        // place.
        if(localName.equalsIgnoreCase("groupChrPr")) {

            this.childHandler = new GroupCharPropsHandler(context);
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
            
            if(node.name.equalsIgnoreCase("groupChrPr")) {
                
                // The node is stored under the literal "groupChrPr" whatever case its name used.
                this.element.addChild("groupChrPr", node);
            
            } else if(node.name.equalsIgnoreCase("e")) {

                this.element.addChild("e", node);
            }
        }
    }
}
