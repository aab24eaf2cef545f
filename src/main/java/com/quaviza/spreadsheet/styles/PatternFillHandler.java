/*
 * Builds a PatternFill node from a pattern-fill element's patternType and attaches its color
 * children. fgColor and bgColor are both parsed by ColorParser, and any other child by
 * NamedElementHandler. onEndElement adds the resulting node, passing the namespace URI as the
 * first argument to addChild.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ChartNode;
import com.quaviza.ooxml.style.PatternFill;

import org.xml.sax.Attributes;

public final class PatternFillHandler extends ElementHandler {

	public PatternFillHandler(ParseContext context) {

		super(context);

	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		// fgColor and bgColor share one parser type, and this handler does not itself mark which
		// of the two a color node came from.
		if (localName.equalsIgnoreCase("fgColor")) {

			childHandler = new ColorParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("bgColor")) {

			childHandler = new ColorParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		}

		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(uri, localName, name, attributes);

	}

	@Override
	public final void onElement(String namespace, Attributes attributes) {

		element = new PatternFill();

		// patternType is copied as text; when it is absent, no attribute is set.
		String patternType = attributes.getValue("patternType");

		if (patternType != null) {

			element.setAttribute("patternType", patternType);

		}

	}

	@Override
	public final void onCharacters(char[] characters, int offset, int length) {

	}

	@Override
	public final void onEndElement(String namespace, String localName) {

		ChartNode childElement = childHandler.getElement();

		if (childElement != null) {

			element.addChild(namespace, childElement);

		}

	}

}
