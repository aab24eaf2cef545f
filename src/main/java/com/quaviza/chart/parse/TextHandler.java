/*
 * Gathers the character data of an element into the value of a DropLines node. End tags are
 * ignored.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.DropLines;

import org.xml.sax.Attributes;

/**
 * Collects the text content of an element.
 */
public final class TextHandler extends ElementHandler {

	public TextHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onEndElement(String localName, String qName) {
		return;
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {
		String value = new String(chars, start, length);
		// Text can arrive in more than one onCharacters call, so later chunks are concatenated
		// onto the first instead of replacing it.
		if (element.value == null)
			element.value = value;
		else
			element.value = element.value.concat(value);
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new DropLines();
	}
}
