/*
 * Collects group character properties into a Break node, routing ctrlPr to ControlPropsHandler,
 * pos to PositionHandler, vertJc to StyleParser and chr to RunParser from the chart parsing
 * package. Each end event reads the node of the handler chosen at the latest matched start and
 * attaches it under the fixed key for its name, so the four child kinds end up as keyed entries of
 * one node.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Break;
import com.quaviza.xml.ElementHandler;
import com.quaviza.chart.parse.RunParser;

import org.xml.sax.Attributes;

/**
 * Handles the group character properties (groupChrPr) element.
 */
public final class GroupCharPropsHandler extends ElementHandler {

    public GroupCharPropsHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onElement(String qName, Attributes attributes) {

        this.element = new Break();
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String name, Attributes attributes) {

        if(localName.equalsIgnoreCase("ctrlPr")) {

            this.childHandler = new ControlPropsHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("pos")) {

            // A new handler instance is created for every recognised child rather than reusing the
            // previous one.
            this.childHandler = new PositionHandler(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("vertJc")) {

            this.childHandler = new StyleParser(context);
            this.childHandler.beginChild(uri, localName, name, attributes);

        } else if(localName.equalsIgnoreCase("chr")) {

            this.childHandler = new RunParser(context);
            this.childHandler.beginChild(uri, localName, name, attributes);
        }
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // Assumes childHandler was set. A null node, or one named outside ctrlPr, pos, vertJc and
        // chr, is ignored.
        final ChartNode node = this.childHandler.getElement();
        if(node != null) {

            if(node.name.equalsIgnoreCase("ctrlPr")) {
                
                this.element.addChild("ctrlPr", node);
                
            } else if(node.name.equalsIgnoreCase("pos")) {
                
                this.element.addChild("pos", node);
                
            } else if(node.name.equalsIgnoreCase("vertJc")) {
                
                this.element.addChild("vertJc", node);
                
            } else if(node.name.equalsIgnoreCase("chr")) {
                
                // The key is fixed, so a node named "CHR" is stored as "chr".
                this.element.addChild("chr", node);
            }
        }
    }
}
