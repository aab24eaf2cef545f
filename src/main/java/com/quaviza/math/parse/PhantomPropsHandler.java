/*
 * Collects the property children of a phantom element into a Meta node. onStartElement picks a
 * handler for each of six property tag names and starts it on that tag, and onEndElement stores
 * the node that handler built under its name as the key. Matching ignores case but keys use a
 * fixed spelling, so a node named ZEROWID is stored under zeroWid. Nodes that are null or carry
 * any other name are not stored.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Meta;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class PhantomPropsHandler extends ElementHandler {

    public PhantomPropsHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String name, String qName, Attributes atts) {

        // The handler chosen depends only on the tag name, and each branch replaces childHandler,
        // so onEndElement sees the handler for the latest recognised child.
        if (name.equalsIgnoreCase("ctrlPr")) {

            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("show")) {

            childHandler = new ShowHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("zeroWid")) {

            childHandler = new ScriptParser(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("zeroAsc")) {

            childHandler = new LiteralParser(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("zeroDesc")) {

            childHandler = new ControlParser(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("transp")) {

            childHandler = new TextPropsParser(context);
            childHandler.beginChild(uri, name, qName, atts);
        }
    }

    @Override
    public final void onElement(String name, Attributes atts) {

        element = new Meta();
    }

    @Override
    public final void onEndElement(String uri, String name) {

        // The key is chosen from the built node's own name, not from the name argument of this
        // method.
        ChartNode childElement = childHandler.getElement();

        if (childElement != null) {

            if (childElement.name.equalsIgnoreCase("ctrlPr")) {

                element.add("ctrlPr", childElement);

            } else if (childElement.name.equalsIgnoreCase("show")) {

                element.add("show", childElement);

            } else if (childElement.name.equalsIgnoreCase("zeroWid")) {

                element.add("zeroWid", childElement);

            } else if (childElement.name.equalsIgnoreCase("zeroAsc")) {

                element.add("zeroAsc", childElement);

            } else if (childElement.name.equalsIgnoreCase("zeroDesc")) {

                element.add("zeroDesc", childElement);

            } else if (childElement.name.equalsIgnoreCase("transp")) {

                element.add("transp", childElement);
            }
        }
    }
}
