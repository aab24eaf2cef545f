/*
 * Builds the node for one oMath element. onElement creates a Link node, and onStartElement creates
 * and starts a handler for each recognised math construct among its children. onEndElement takes
 * the node that handler built, stamps it with a numeric type code and adds it to the Link. The
 * Link produced here is what OMathParaHandler collects with type code 1. Names are matched
 * ignoring case in both methods, and the code a node gets depends only on which name matched.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Link;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class OMathHandler extends ElementHandler {

    public OMathHandler(ParseContext context) {
        super(context);
    }

    /**
     * Dispatch by local name, ignoring case. This list must stay in step with onEndElement and
     * with NumeratorHandler, which accepts the same twenty constructs. Unlisted names leave
     * childHandler unchanged.
     */
    @Override
    public final void onStartElement(String uri, String name, String qName, Attributes atts) {

        // Branch order does not change the result, since each test compares the whole name and no
        // two listed names are equal ignoring case.
        if (name.equalsIgnoreCase("acc")) {

            // Assigning the new handler before calling beginChild means the handler that receives
            // this tag and its attributes is also the one whose getElement is read in
            // onEndElement.
            childHandler = new AccentHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("bar")) {

            childHandler = new BarParser(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("box")) {

            childHandler = new MathBoxHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("borderBox")) {

            childHandler = new BorderBoxParser(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("d")) {

            // The one-letter names d, f, m and r are compared as whole strings, so f and func
            // reach different handlers.
            childHandler = new DelimiterHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("eqArr")) {

            childHandler = new EqArrHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("f")) {

            childHandler = new FractionHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("func")) {

            childHandler = new FunctionHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("groupChr")) {

            childHandler = new GroupCharHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("limLow")) {

            childHandler = new LimLowHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("limUpp")) {

            childHandler = new LimUppHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("m")) {

            childHandler = new MathRowHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("nary")) {

            childHandler = new NaryHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("phant")) {

            childHandler = new PhantomHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("rad")) {

            childHandler = new RadicalHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("sPre")) {

            childHandler = new PreSubSupHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("sSub")) {

            childHandler = new SubscriptHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("sSubSup")) {

            childHandler = new SubSupHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("sSup")) {

            childHandler = new SupHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        } else if (name.equalsIgnoreCase("r")) {

            // After any branch runs, childHandler holds only the newest child handler; this
            // handler no longer refers to the previous one.
            childHandler = new RunHandler(context);
            childHandler.beginChild(uri, name, qName, atts);

        }
    }

    @Override
    public final void onElement(final String name, final Attributes atts) {

        // The Link created here is the parent node; each recognised child node is passed to its
        // single-argument add with no key, unlike keyed property handlers such as
        // PhantomPropsHandler.
        element = new Link();
    }

    /**
     * Uses the same code table as NumeratorHandler, 2 for "acc" up to 21 for "r", so consumers
     * can treat a typed node the same whatever its parent. Code 1 stays with oMath itself.
     * Children are added by position, not under a key. Nodes with unlisted names are not added.
     */
    @Override
    public final void onEndElement(String uri, String name) {

        // The node comes from the handler onStartElement assigned most recently, so what is
        // checked here depends on which child onStartElement saw last.
        ChartNode childElement = childHandler.getElement();

        // When getElement gives null, nothing is added and no type code is set.
        if (childElement != null) {

            // each child kind gets its own type code before being added
            if (childElement.name.equalsIgnoreCase("acc")) {

                // Worked example: a child node named ACC matches ignoring case, so it gets type 2
                // and is added; a node named sSubSup would get 19.
                childElement.type = 2;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("bar")) {

                childElement.type = 3;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("box")) {

                childElement.type = 4;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("borderBox")) {

                childElement.type = 5;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("d")) {

                childElement.type = 6;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("eqArr")) {

                childElement.type = 7;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("f")) {

                // f yields 8 and func yields 9; each branch writes the code into the child's own
                // type field, replacing any value it had.
                childElement.type = 8;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("func")) {

                childElement.type = 9;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("groupChr")) {

                childElement.type = 10;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("limLow")) {

                childElement.type = 11;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("limUpp")) {

                childElement.type = 12;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("m")) {

                childElement.type = 13;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("nary")) {

                childElement.type = 14;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("phant")) {

                childElement.type = 15;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("rad")) {

                childElement.type = 16;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("sPre")) {

                childElement.type = 17;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("sSub")) {

                childElement.type = 18;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("sSubSup")) {

                childElement.type = 19;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("sSup")) {

                childElement.type = 20;
                element.add(childElement);

            } else if (childElement.name.equalsIgnoreCase("r")) {

                // r takes 21, the highest code in the table; giving a new construct a code already
                // used here would make two kinds indistinguishable by type alone.
                childElement.type = 21;
                element.add(childElement);
            }
        }
    }
}
