/*
 * Parses one fill element into a NumberFormatElement node. A patternFill child goes to
 * PatternFillHandler, a gradientFill child to GradientFillHandler and any other child to
 * NamedElementHandler, and each child's node is attached when it closes.
 */
package com.quaviza.spreadsheet.styles;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.NumberFormatElement;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class FillParser extends ElementHandler {

	public FillParser(ParseContext documentHandler) {
		super(documentHandler);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("patternFill")) {
			childHandler = new PatternFillHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("gradientFill")) {
			childHandler = new GradientFillHandler(context);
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
		// The fill element's own attributes are not read; everything comes from its children.
		this.element = new NumberFormatElement();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode element = childHandler.getElement();
		// A child whose handler returns null is left out.
		if (element != null) {
			this.element.addChild(uri, element);
		}
	}
}
