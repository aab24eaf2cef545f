/*
 * Builds an Xref from the children of one element by handing each recognised child element to a
 * new handler chosen by its local name, then collecting the ChartNode that handler produces.
 * onStartElement creates the child handler, keeps it in the inherited childHandler field and
 * starts it with the incoming event. onEndElement later reads the element of the handler last
 * stored there, stamps a numeric type on it and appends it to the Xref made in onElement. The
 * twenty names accepted at start match the twenty names tested at end, so the two chains must be
 * edited together.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Xref;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Declares no fields of its own; it works only through the inherited context, childHandler and
 * element.
 */
public final class ArgumentHandler extends ElementHandler {

	// /////////////////////////////////////////////////////////
	// Constructors.
	// /////////////////////////////////////////////////////////
	public ArgumentHandler(ParseContext context) {
		super(context);
	}

	// /////////////////////////////////////////////////////////
	// Methods from ElementHandler
	// /////////////////////////////////////////////////////////
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes atts) {
		// Names are compared with equalsIgnoreCase, so "ACC" or "Acc" also select the accent
		// handler. Each branch returns at once, so at most one child handler is made per start
		// event, and a name matching no branch leaves childHandler as it was.
		if (localName.equalsIgnoreCase("acc")) {
			childHandler = new AccentHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("bar")) {
			childHandler = new BarParser(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("box")) {
			childHandler = new MathBoxHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("borderBox")) {
			childHandler = new BorderBoxParser(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("d")) {
			childHandler = new DelimiterHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		// An eqArr child leads to EqArrHandler, whose "e" children come back to ArgumentHandler,
		// so the depth of handlers follows the document's nesting.
		if (localName.equalsIgnoreCase("eqArr")) {
			childHandler = new EqArrHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("f")) {
			childHandler = new FractionHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("func")) {
			childHandler = new FunctionHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("groupChr")) {
			childHandler = new GroupCharHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("limLow")) {
			childHandler = new LimLowHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("limUpp")) {
			childHandler = new LimUppHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("m")) {
			childHandler = new MathRowHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("nary")) {
			childHandler = new NaryHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("phant")) {
			childHandler = new PhantomHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("rad")) {
			childHandler = new RadicalHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("sPre")) {
			childHandler = new PreSubSupHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		// Whole-string comparison keeps "sSub" from matching "sSubSup", so the order of these two
		// branches does not matter.
		if (localName.equalsIgnoreCase("sSub")) {
			childHandler = new SubscriptHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("sSubSup")) {
			childHandler = new SubSupHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("sSup")) {
			childHandler = new SupHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("r")) {
			childHandler = new RunHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
	}

	@Override
	public final void onElement(String uri, Attributes atts) {
		// Replaces any earlier element with a fresh Xref; onEndElement appends into whichever one
		// this field holds.
		element = new Xref();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		// Reads the element of the handler most recently chosen in onStartElement; a null result
		// skips every branch, so nothing is added.
		ChartNode node = childHandler.getElement();
		if (node != null) {
			// The type codes run from 2 for "acc" to 21 for "r" in the same order as the start
			// branches; for example, a child node named "f" gets 8 before being appended. The
			// match is on node.name, not on localName, so a node whose name is none of these
			// twenty is dropped.
			if (node.name.equalsIgnoreCase("acc")) {
				node.type = 2;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("bar")) {
				node.type = 3;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("box")) {
				node.type = 4;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("borderBox")) {
				node.type = 5;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("d")) {
				node.type = 6;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("eqArr")) {
				node.type = 7;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("f")) {
				node.type = 8;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("func")) {
				node.type = 9;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("groupChr")) {
				node.type = 10;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("limLow")) {
				node.type = 11;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("limUpp")) {
				node.type = 12;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("m")) {
				node.type = 13;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("nary")) {
				node.type = 14;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("phant")) {
				node.type = 15;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("rad")) {
				node.type = 16;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("sPre")) {
				node.type = 17;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("sSub")) {
				node.type = 18;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("sSubSup")) {
				node.type = 19;
				element.addNode(node);
				return;
			}
			if (node.name.equalsIgnoreCase("sSup")) {
				node.type = 20;
				element.addNode(node);
				return;
			}
			// Last branch: with no match the method simply returns, leaving element unchanged.
			if (node.name.equalsIgnoreCase("r")) {
				node.type = 21;
				element.addNode(node);
				return;
			}
		}
	}

}
