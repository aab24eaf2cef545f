/*
 * Builds a Legend node from an element whose children are handed to other handlers: a strRef child
 * goes to StrRefHandler, a numRef child to NumRefParser, and any other child to
 * NamedElementHandler. onElement creates the node before any child is read. Each child's node is
 * then stored under that child's local name when the child ends.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.Legend;

import org.xml.sax.Attributes;

/**
 * Parses an element holding a strRef or numRef child.
 */
public final class CategoryHandler extends ElementHandler {

	public CategoryHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, final Attributes attrs) {

		if (localName.equalsIgnoreCase("strRef")) {
			childHandler = new StrRefHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
			return;
		} else if (localName.equalsIgnoreCase("numRef")) {
			childHandler = new NumRefParser(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new Legend();
	}

	@Override
	public void onEndElement(String localName, String qName) {

		// If the child handler built no node, the Legend gets no entry for that child.
		com.quaviza.core.ChartNode node = childHandler.getElement();
		if (node != null) {
			element.putChild(localName, node);
		}

	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {

	}
}
