/*
 * Handles a stylesheet element: it creates a CellStyleElement and routes each top-level section to
 * its own handler. numFmts, fonts, fills, borders, cellXfs and colors each get a dedicated
 * handler, matched by local name without regard to case, and any other section falls back to
 * NamedElementHandler. When a section ends, onEndElement adds that handler's node, passing the
 * namespace URI as the first argument to addChild.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.ooxml.style.CellStyleElement;

import org.xml.sax.Attributes;

public final class StyleSheetHandler extends ElementHandler {

	public StyleSheetHandler(ParseContext context) {

		super(context);

	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		// A new handler is created for each section, so two numFmts sections in one stylesheet are
		// parsed independently and each yields its own node.
		if (localName.equalsIgnoreCase("numFmts")) {

			childHandler = new NumFmtsHandler(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("fonts")) {

			childHandler = new FontsParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("fills")) {

			childHandler = new FillsParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("borders")) {

			childHandler = new BordersParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("cellXfs")) {

			childHandler = new CellXfsParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		} else if (localName.equalsIgnoreCase("colors")) {

			childHandler = new ColorsParser(context);
			childHandler.beginChild(uri, localName, name, attributes);

			return;

		}

		// Sections without a dedicated handler are passed to a generic handler rather than
		// ignored.
		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(uri, localName, name, attributes);

	}

	@Override
	public final void onElement(String uri, Attributes attributes) {

		// The root node is created fresh for each stylesheet element, and none of the element's
		// attributes are copied onto it.
		element = new CellStyleElement();

	}

	@Override
	public final void onCharacters(char[] characters, int offset, int length) {

	}

	@Override
	public final void onEndElement(String uri, String localName) {

		final ChartNode childElement = childHandler.getElement();

		if (childElement != null) {

			element.addChild(uri, childElement);

		}

	}

}
