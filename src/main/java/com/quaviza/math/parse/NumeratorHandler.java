/*
 * Builds the node for a numerator. onElement creates a Legend node, and onStartElement creates and
 * starts a handler for whichever of twenty math constructs the child tag names. onEndElement takes
 * the node that handler built, sets its numeric type code and adds it to the Legend without a key.
 * Names are matched ignoring case. The dispatch list and the code table both match OMathHandler's
 * exactly, so a construct inside a numerator and one directly under oMath get the same code.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Legend;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class NumeratorHandler extends ElementHandler {

    public NumeratorHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String name, String qName, Attributes atts) {

        // Adding a construct means changing both methods here and both in OMathHandler: a name
        // handled in onStartElement but missing from onEndElement is parsed by its handler and
        // then dropped.
        if (name.equalsIgnoreCase("acc")) {

            // The handler is stored first and then given the child's start tag through beginChild,
            // so the same object later supplies getElement.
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

            // Tags not named in any branch leave childHandler as it was, so no handler is started
            // for them.
            childHandler = new RunHandler(context);
            childHandler.beginChild(uri, name, qName, atts);
        }
    }

    @Override
    public final void onElement(String name, Attributes atts) {

        // The Legend created here is the container that onEndElement adds children to; onElement
        // replaces it with a fresh one each time it runs.
        element = new Legend();
    }

    @Override
    public final void onEndElement(String uri, String name) {

        // Reads the node of the child handler assigned last in onStartElement; that node's name,
        // not the tag passed to this method, picks the type code.
        ChartNode childElement = childHandler.getElement();

        // A null node is skipped: no type is set and nothing is added.
        if (childElement != null) {

            // each child kind gets its own type code before being added
            if (childElement.name.equalsIgnoreCase("acc")) {

                // Codes follow the dispatch order, from 2 for acc up to 21 for r; for example an
                // sSubSup child gets 19 and an eqArr child gets 7. Code 1 is the one
                // OMathParaHandler gives oMath nodes.
                childElement.type = 2;
                // This add takes only the node, unlike the keyed property handlers, so the child
                // is not filed under its name.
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

                // f and func are compared as whole names, so a func child fails this test, reaches
                // the next branch and gets 9 rather than 8.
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

                // Setting type overwrites whatever value the child handler left in the node's type
                // field.
                childElement.type = 21;
                // A node with any other name fails every test and is not added to the Legend.
                element.add(childElement);
            }
        }
    }
}
