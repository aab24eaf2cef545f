/*
 * Builds a ChartNode for one data point. The idx child's val attribute becomes the idx property.
 * spPr is parsed by ShapePropertiesHandler, and pictureOptions and any other child by the generic
 * handler. Each child node is stored under its local name when the child ends.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;

import org.xml.sax.Attributes;

/**
 * Parses an element with an idx value, shape properties and picture options.
 */
public final class DataPointHandler extends ElementHandler {

	public DataPointHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, final Attributes attrs) {

		if (localName.equalsIgnoreCase("idx")) {
			String val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("idx", val);
			}
			// idx carries only an attribute, so no child handler is started for it.
			return;
		} else if (localName.equalsIgnoreCase("spPr")) {
			childHandler = new ShapePropertiesHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("pictureOptions")) {
			// pictureOptions takes the same generic path as the final else branch.
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new ChartNode();
	}

	@Override
	public void onEndElement(String localName, String qName) {

		com.quaviza.core.ChartNode node = childHandler.getElement();
		if (node != null) {
			element.putChild(localName, node);
		}

	}
}
