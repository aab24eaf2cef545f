/*
 * Builds a SeriesLines node for a layout element. A manualLayout child is parsed by
 * ManualLayoutParser and anything else by the generic handler. Each node produced is stored under
 * its child's local name at the end tag.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.SeriesLines;

import org.xml.sax.Attributes;

/**
 * 
 * Parses a c:layout element.
 * 
 */
public final class LayoutHandler extends ElementHandler {

	public LayoutHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, Attributes attrs) {

		if (localName.equalsIgnoreCase("manualLayout")) {
			childHandler = new ManualLayoutParser(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new SeriesLines();
	}
	
	@Override
	public void onEndElement(String localName, String qName) {

		// A null node from the child handler is skipped, so the layout may end up with no
		// children.
		com.quaviza.core.ChartNode node = childHandler.getElement();
		if (node != null) {
			element.putChild(localName, node);
		}

	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {

	}
}
