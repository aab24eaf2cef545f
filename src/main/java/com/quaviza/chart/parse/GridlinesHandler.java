/*
 * Builds a ChartNode for a gridlines element. spPr is read with ShapePropertiesHandler and any
 * other child with the generic handler, and each resulting node is stored under the child's local
 * name.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.core.ParseContext;

import org.xml.sax.Attributes;

/**
 * Parses a gridlines element into a node named majorGridlines.
 */
public final class GridlinesHandler extends ElementHandler {

	public GridlinesHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {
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
		// The node is always named majorGridlines, whatever the element's own name, so every
		// element parsed here carries that name.
		element.name = "majorGridlines";
	}

	@Override
	public void onEndElement(String localName, String qName) {
		com.quaviza.core.ChartNode node = childHandler.getElement();
		if (node != null) {
			element.putChild(localName, node);
		}
	}
}
