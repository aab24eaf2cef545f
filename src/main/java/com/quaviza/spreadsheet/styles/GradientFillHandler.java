/*
 * Builds a ChartNode for a gradient-fill element from its type, degree and edge attributes, then
 * collects its children. Stop children go to a GradientStopHandler and anything else to a
 * NamedElementHandler. onEndElement appends each finished child node to the gradient node.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ChartNode;

import org.xml.sax.Attributes;

public final class GradientFillHandler extends ElementHandler {

	public GradientFillHandler(ParseContext context) {

		super(context);

	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		if (localName.equalsIgnoreCase("stop")) {

			childHandler = new GradientStopHandler(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		}

		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(uri, localName, name, attributes);

	}

	@Override
	public final void onElement(String uri, Attributes attributes) {

		element = new ChartNode();

		// Attributes are looked up by qualified name with the one-argument getValue, so a prefixed
		// attribute name would not match "type".
		String type = attributes.getValue("type");

		if (type != null) {

			element.setAttribute("type", type);

		}

		// degree and the left, right, top and bottom values are copied as text with no numeric
		// check; absent ones are simply not set.
		String degree = attributes.getValue("degree");

		if (degree != null) {

			element.setAttribute("degree", degree);

		}

		String left = attributes.getValue("left");

		if (left != null) {

			element.setAttribute("left", left);

		}

		String right = attributes.getValue("right");

		if (right != null) {

			element.setAttribute("right", right);

		}

		String top = attributes.getValue("top");

		if (top != null) {

			element.setAttribute("top", top);

		}

		String bottom = attributes.getValue("bottom");

		if (bottom != null) {

			element.setAttribute("bottom", bottom);

		}

	}

	@Override
	public final void onCharacters(char[] characters, int offset, int length) {

	}

	/**
	 * Children are added without a name argument, unlike the handlers that pass the namespace URI
	 * to addChild.
	 */
	@Override
	public final void onEndElement(String uri, String localName) {

		final ChartNode childElement = childHandler.getElement();

		if (childElement != null) {

			element.addChild(childElement);

		}

	}

}
