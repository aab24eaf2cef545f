/*
 * Builds an Input node for an mPr element from eight kinds of property child: ctrlPr, baseJc,
 * plcHide, rSpRule, rSp, cSp, cGp and mcs. Each is parsed by its own handler, and each finished
 * child is stored on the Input under its element name. The mcs child goes to McHandler, which
 * hands each mc on to MathCellPrHandler, so the nesting runs mcs, then mc, then mcPr.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Input;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class MathPrHandler extends ElementHandler {

    public MathPrHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
        // Names are compared ignoring case. rSpRule is tested before rSp, but since
        // equalsIgnoreCase compares whole strings the order does not affect the choice, and only
        // an exact rSp goes to GenericMathHandler.
        if (localName.equalsIgnoreCase("ctrlPr")) {
            childHandler = new ControlPropsHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("baseJc")) {
            childHandler = new BaseJcHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("plcHide")) {
            childHandler = new PhantomContentHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("rSpRule")) {
            childHandler = new RSpRuleHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("rSp")) {
            childHandler = new GenericMathHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("cSp")) {
            childHandler = new SpacingHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("cGp")) {
            childHandler = new GapHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("mcs")) {
            // An mcs child goes to McHandler, which gathers its mc children into one node.
            childHandler = new McHandler(context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {
        element = new Input();
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // The key is taken from the finished child's name, not from localName, so a child named
        // cGp from GapHandler is stored under cGp. A null result, or a name outside the eight,
        // adds nothing.
        ChartNode childElement = childHandler.getElement();
        if (childElement != null) {
            if (childElement.name.equalsIgnoreCase("ctrlPr")) {
                element.add("ctrlPr", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("baseJc")) {
                element.add("baseJc", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("plcHide")) {
                element.add("plcHide", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("rSpRule")) {
                element.add("rSpRule", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("rSp")) {
                element.add("rSp", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("cSp")) {
                element.add("cSp", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("cGp")) {
                element.add("cGp", childElement);
            }
            else if (childElement.name.equalsIgnoreCase("mcs")) {
                element.add("mcs", childElement);
            }
        }
    }

}
