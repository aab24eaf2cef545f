/*
 * Turns the property children of an n-ary element into a Keyboard node. onElement creates the
 * node, and onStartElement picks a child handler for each recognised tag and starts it on that
 * tag. onEndElement takes the node the current child handler built and stores it in the Keyboard
 * under a fixed key. Tag names are compared ignoring case, so a child written CHR is still stored
 * under chr. Tags outside the six listed names start no new handler, and built nodes with other
 * names are not stored.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Keyboard;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/** Parser for the properties of an n-ary element. */
public final class NaryPropsHandler extends ElementHandler {

    public NaryPropsHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String name, String qName, Attributes atts) {

        // Each branch replaces childHandler, so onEndElement can reach only the handler for the
        // most recent recognised child.
        if (name.equalsIgnoreCase("ctrlPr")) {

            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("chr")) {

            childHandler = new CharHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("limLoc")) {

            childHandler = new LimitHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("grow")) {

            childHandler = new GrowHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("subHide")) {

            childHandler = new ArgumentParser(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("supHide")) {

            childHandler = new SimpleBlockParser(context);
            childHandler.beginChild(uri, name, qName, atts);
        }
    }

    @Override
    public final void onElement(final String name, final Attributes atts) {

        element = new Keyboard();
    }

    @Override
    public final void onEndElement(String uri, String name) {

        // The stored key comes from the built node's own name, not from the name argument; a null
        // node means nothing is stored.
        ChartNode childElement = childHandler.getElement();

        if (childElement != null) {

            if (childElement.name.equalsIgnoreCase("ctrlPr")) {

                element.add("ctrlPr", childElement);

            } else if (childElement.name.equalsIgnoreCase("chr")) {

                element.add("chr", childElement);

            } else if (childElement.name.equalsIgnoreCase("limLoc")) {

                element.add("limLoc", childElement);

            } else if (childElement.name.equalsIgnoreCase("grow")) {

                element.add("grow", childElement);

            } else if (childElement.name.equalsIgnoreCase("subHide")) {

                element.add("subHide", childElement);

            } else if (childElement.name.equalsIgnoreCase("supHide")) {

                element.add("supHide", childElement);
            }
        }
    }
}
