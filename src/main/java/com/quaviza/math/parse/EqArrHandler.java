/*
 * Builds a Zone from an eqArr element: an "eqArrPr" child goes to MathPropsHandler and each "e"
 * child to ArgumentHandler. At the end the resulting nodes are attached, the properties under the
 * "eqArrPr" key and each "e" node appended with type 23.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Zone;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class EqArrHandler extends ElementHandler {

	// /////////////////////////////////////////////////////////
	// Constructors.
	// /////////////////////////////////////////////////////////
	public EqArrHandler(ParseContext context) {
		super(context);
	}

	// /////////////////////////////////////////////////////////
	// Methods from ElementHandler
	// /////////////////////////////////////////////////////////
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes atts) {
		// Child names other than these two create no handler.
		if (localName.equalsIgnoreCase("eqArrPr")) {
			childHandler = new MathPropsHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
		if (localName.equalsIgnoreCase("e")) {
			childHandler = new ArgumentHandler(context);
			childHandler.beginChild(uri, localName, qName, atts);
			return;
		}
	}

	@Override
	public final void onElement(String uri, Attributes atts) {
		element = new Zone();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode node = childHandler.getElement();
		if (node != null) {
			// Properties are added under a key without setting a type; "e" nodes instead get type
			// code 23 and use the keyless addNode.
			if (node.name.equalsIgnoreCase("eqArrPr")) {
				element.addNode("eqArrPr", node);
				return;
			}
			if (node.name.equalsIgnoreCase("e")) {
				node.type = 23;
				element.addNode(node);
				return;
			}
		}
	}

}
