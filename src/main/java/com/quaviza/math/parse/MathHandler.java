/*
 * Builds a Vertex from the math elements nested inside one element, using the same name-based
 * dispatch and the same type codes as ArgumentHandler; only the node created in onElement differs.
 * onStartElement stores a freshly made child handler in the inherited childHandler field and
 * starts it with the incoming event. onEndElement later takes that handler's ChartNode, sets its
 * type and appends it to the Vertex. Adding a name means adding a branch to both methods here, and
 * to ArgumentHandler as well if the two are to keep accepting the same children.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Vertex;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Declares no fields of its own; the inherited context is passed to every child handler it
 * creates.
 */
public final class MathHandler extends ElementHandler {

	// /////////////////////////////////////////////////////////
	// Constructors.
	// /////////////////////////////////////////////////////////
	public MathHandler(ParseContext context) {
		super(context);
	}

	// /////////////////////////////////////////////////////////
	// Methods from ElementHandler
	// /////////////////////////////////////////////////////////
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes atts) {
		// Dispatch is case-insensitive and stops at the first match: each branch returns after
		// starting its handler. An unknown local name creates nothing, so childHandler keeps the
		// previous handler.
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
		// eqArr goes through EqArrHandler, which in turn sends each of its "e" children to
		// ArgumentHandler.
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
		if (localName.equalsIgnoreCase("sSub")) {
			childHandler = new SubscriptHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		// sSubSup is tested separately from sSub and sSup; since whole names are compared, neither
		// shorter name can catch it.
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
		// r is the last name checked; a name that reaches past this branch is ignored.
		if (localName.equalsIgnoreCase("r")) {
			childHandler = new RunHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
	}

	@Override
	public final void onElement(String uri, Attributes atts) {
		// This is the only difference from ArgumentHandler's onElement: the node built here is a
		// Vertex, and every child node accepted in onEndElement is added to it.
		element = new Vertex();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		// Uses whatever childHandler holds at this point, which is the handler set by the latest
		// matching start event; a null element skips all branches.
		ChartNode node = childHandler.getElement();
		if (node != null) {
			// Codes follow the start-element order, 2 for "acc" through 21 for "r"; for example, a
			// node named "sSup" gets 20 and one named "rad" gets 16. The test reads node.name
			// rather than localName.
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
			// Past this branch nothing matched, so the node is not added and its type stays as the
			// child handler left it.
			if (node.name.equalsIgnoreCase("r")) {
				node.type = 21;
				element.addNode(node);
				return;
			}
		}
	}

}
