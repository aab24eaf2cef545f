/*
 * Builds a Details node that holds a sequence of math objects. onStartElement maps twenty child
 * element names, acc through r, to dedicated handlers. onEndElement takes the finished node,
 * stamps a numeric type code on it and appends it to the Details. Unlike the property handlers,
 * children are added positionally with add(child) rather than under a name key, and the type code
 * is what tells them apart.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Details;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class MathContentHandler extends ElementHandler {

    public MathContentHandler(ParseContext context) {
        super(context);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {

        // Names are compared case-insensitively and tested in this order. Because equalsIgnoreCase
        // compares whole strings and the twenty names are distinct, the order never changes which
        // handler is chosen. A name matching no branch starts no handler, so childHandler still
        // refers to the previous child's handler.
        if (localName.equalsIgnoreCase("acc")) {
            childHandler = new AccentHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("bar")) {
            childHandler = new BarParser (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("box")) {
            childHandler = new MathBoxHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("borderBox")) {
            childHandler = new BorderBoxParser (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("d")) {
            childHandler = new DelimiterHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("eqArr")) {
            childHandler = new EqArrHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("f")) {
            childHandler = new FractionHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("func")) {
            childHandler = new FunctionHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("groupChr")) {
            childHandler = new GroupCharHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("limLow")) {
            childHandler = new LimLowHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("limUpp")) {
            childHandler = new LimUppHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("m")) {
            // An m child goes to MathRowHandler, which itself stamps type 22 on the mr rows inside
            // it.
            childHandler = new MathRowHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("nary")) {
            childHandler = new NaryHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("phant")) {
            childHandler = new PhantomHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("rad")) {
            childHandler = new RadicalHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("sPre")) {
            childHandler = new PreSubSupHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("sSub")) {
            childHandler = new SubscriptHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("sSubSup")) {
            childHandler = new SubSupHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("sSup")) {
            childHandler = new SupHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }

        else if (localName.equalsIgnoreCase("r")) {
            // The r branch is the last; a run starts RunHandler like any other object here.
            childHandler = new RunHandler (context);
            childHandler.beginChild(uri, localName, qName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes) {

        // A fresh Details is created per element, and finished children are added to it in
        // onEndElement.
        element = new Details();
    }

    @Override
    public final void onEndElement(String uri, String localName) {

        // The handler read here is whichever onStartElement stored last; a null result means
        // nothing is added.
        ChartNode childElement = childHandler.getElement();

        if (childElement != null) {
            // Type codes run from 2 to 21 in the same order as the dispatch in onStartElement: acc
            // gets 2, d gets 6 and r gets 21. MathRowHandler and MathRunHandler continue with 22
            // and 23, so the codes 2 to 23 are each used once across these handlers.
            if (childElement.name.equalsIgnoreCase("acc")) {
                // The code is set on the child node before add, so it is already present once the
                // node is in the Details.
                childElement.type = 2;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("bar")) {
                childElement.type = 3;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("box")) {
                childElement.type = 4;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("borderBox")) {
                childElement.type = 5;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("d")) {
                // d gets 6 because it is the fifth branch and codes start at 2 (2 + 4 = 6).
                childElement.type = 6;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("eqArr")) {
                childElement.type = 7;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("f")) {
                childElement.type = 8;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("func")) {
                childElement.type = 9;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("groupChr")) {
                childElement.type = 10;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("limLow")) {
                childElement.type = 11;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("limUpp")) {
                childElement.type = 12;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("m")) {
                // m gets 13; the mr rows inside it carry 22, set by MathRowHandler.
                childElement.type = 13;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("nary")) {
                childElement.type = 14;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("phant")) {
                childElement.type = 15;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("rad")) {
                childElement.type = 16;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("sPre")) {
                childElement.type = 17;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("sSub")) {
                // Whole-name comparison keeps sSub from capturing sSubSup or sSup, so the three
                // get separate codes: 18, 19 and 20.
                childElement.type = 18;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("sSubSup")) {
                childElement.type = 19;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("sSup")) {
                childElement.type = 20;
                element.add(childElement);
            }

            else if (childElement.name.equalsIgnoreCase("r")) {
                // r gets 21, the last code in this handler. A node whose name is none of the
                // twenty is not added at all.
                childElement.type = 21;
                element.add(childElement);
            }

        }
    }


}
