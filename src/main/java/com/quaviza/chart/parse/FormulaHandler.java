/*
 * Collects the text of a formula reference element into the value of a fresh ChartNode. Child
 * elements and end tags are ignored.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;

import org.xml.sax.Attributes;

/**
 * Parses a c:f (reference) element.
 */
public final class FormulaHandler extends ElementHandler {

	public FormulaHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, Attributes attrs) {
		return;
	}

	@Override
	public void onEndElement(String localName, String qName) {
		return;
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {
		String value = new String(chars, start, length);
		// SAX may deliver text in several chunks, so the pieces are appended. For example,
		// Sheet1!$A$1 split as Sheet1! and $A$1 ends up joined again.
		if (element.value == null)
			element.value = value;
		else
			element.value = element.value.concat(value);
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new ChartNode();
	}
}
