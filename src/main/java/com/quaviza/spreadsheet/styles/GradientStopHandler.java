/*
 * Builds a ChartNode for one gradient stop, holding its position attribute and its child nodes. A
 * color child is parsed by ColorParser and any other child by NamedElementHandler, and
 * onEndElement attaches whichever node that handler produced.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ChartNode;

import org.xml.sax.Attributes;

public final class GradientStopHandler extends ElementHandler {

	public GradientStopHandler(ParseContext context) {

		super(context);

	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		if (localName.equalsIgnoreCase("color")) {

			childHandler = new ColorParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		}

		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(uri, localName, name, attributes);

	}

	@Override
	public final void onElement(String uri, Attributes attributes) {

		element = new ChartNode();

		// position is stored exactly as given, with no range check.
		String position = attributes.getValue("position");

		if (position != null) {

			element.setAttribute("position", position);

		}

	}

	@Override
	public final void onCharacters(char[] characters, int offset, int length) {

	}

	/**
	 * Relies on onStartElement having set childHandler for the element now ending.
	 */
	@Override
	public final void onEndElement(String uri, String localName) {

		final ChartNode childElement = childHandler.getElement();

		if (childElement != null) {

			element.addChild(uri, childElement);

		}

	}

}
