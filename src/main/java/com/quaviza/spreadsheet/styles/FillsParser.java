/*
 * Collects the fills list into a ChartNode that keeps the count attribute. Each fill child goes
 * through FillParser, and each non-null result is added with the one-argument addChild.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class FillsParser extends ElementHandler {

	public FillsParser(ParseContext documentHandler) {
		super(documentHandler);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("fill")) {
			childHandler = new FillParser(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public final void onCharacters(char ac[], int i, int j) {
		;
	}

	@Override
	public final void onElement(String localName, Attributes attributes) {
		this.element = new ChartNode();
		// count is kept as a raw string and is not compared with the number of children.
		String s = attributes.getValue("count");
		if (s != null) {
			this.element.setAttribute("count", s);
		}
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		// A child whose handler returns null is left out.
		ChartNode element = childHandler.getElement();
		if (element != null) {
			this.element.addChild(element);
		}
	}
}
