/*
 * Gathers the rgbColor entries of a color list into one ChartNode that has no attributes. Each
 * rgbColor child is parsed by ColorParser and other children by NamedElementHandler. onEndElement
 * appends each resulting node without a name argument.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ChartNode;

import org.xml.sax.Attributes;

public final class RgbColorListHandler extends ElementHandler {

	public RgbColorListHandler(ParseContext context) {

		super(context);

	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		if (localName.equalsIgnoreCase("rgbColor")) {

			childHandler = new ColorParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		}

		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(uri, localName, name, attributes);

	}

	@Override
	public final void onElement(String uri, Attributes attributes) {

		// The container records no attributes of its own, not even a count.
		element = new ChartNode();

	}

	@Override
	public final void onCharacters(char[] characters, int offset, int length) {

	}

	@Override
	public final void onEndElement(String uri, String localName) {

		// A child handler that returns null adds nothing to the list.
		final ChartNode childElement = childHandler.getElement();

		if (childElement != null) {

			element.addChild(childElement);

		}

	}

}
