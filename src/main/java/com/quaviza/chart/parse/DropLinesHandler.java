/*
 * Builds a ChartNode named dropLines. Its only specially parsed child is spPr, read by
 * ShapePropertiesHandler. Every other child goes through the generic handler, and each node
 * produced is stored under the child's local name.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.core.ParseContext;

import org.xml.sax.Attributes;

/**
 * Parses a c:dropLines element.
 */
public final class DropLinesHandler extends ElementHandler {

	public DropLinesHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {
		// Character data directly inside the element is ignored.
		return;
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, Attributes attrs) {

		if (localName.equalsIgnoreCase("spPr")) {
			childHandler = new ShapePropertiesHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else { 
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new com.quaviza.core.ChartNode();
		// The name is fixed here and not taken from the name argument.
		element.name = "dropLines";
	}

	@Override
	public void onEndElement(String localName, String qName) {
		com.quaviza.core.ChartNode node = childHandler.getElement();
		if (node != null) {
			element.putChild(localName, node);
		}
	}
}
