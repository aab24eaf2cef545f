/*
 * Builds a Crosses node for an element that refers to data. NumRefParser handles numRef,
 * FormulaHandler handles f and StrRefHandler handles strRef. Only these three kinds of child are
 * attached at their end tag; other children are parsed generically but not stored.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.Crosses;

import org.xml.sax.Attributes;

/**
 * Parses an element holding a numRef, f or strRef child.
 */
public final class ReferenceHandler extends ElementHandler {

	public ReferenceHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {
		return;
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, Attributes attrs) {

		if (localName.equalsIgnoreCase("numRef")) {
			childHandler = new NumRefParser(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("f")) {
			childHandler = new FormulaHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("strRef")){
			childHandler = new StrRefHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else {
			// Unknown children still get a handler, so onEndElement can call getElement, but the
			// branch below never attaches their node.
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new Crosses();
	}

	@Override
	public void onEndElement(String localName, String qName) {
		ChartNode node = childHandler.getElement();
		if (node != null) {

			// Each kind is stored under a fixed key. Because the match ignores case, a NumRef
			// child is stored under numRef, and a second numRef uses the same key as the first.
			if (localName.equalsIgnoreCase("numRef")) {
				element.putChild("numRef", node);
			} else if (localName.equalsIgnoreCase("f")) {
				element.putChild("f", node);
			} else if (localName.equalsIgnoreCase("strRef")) {
				element.putChild("strRef", node);
			}

		}

	}
}
