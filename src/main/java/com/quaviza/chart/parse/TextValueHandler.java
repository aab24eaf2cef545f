/*
 * Gathers the character data of an element into the value of an ErrorBars node. End tags change
 * nothing.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.ErrorBars;

import org.xml.sax.Attributes;

/**
 * Collects the text content of an element.
 */
public final class TextValueHandler extends ElementHandler {

	public TextValueHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onEndElement(String localName, String qName) {
		return;
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {
		String value = new String(chars, start, length);
		// The first chunk sets value and each later chunk is appended, so text split as 12 and .5
		// becomes 12.5.
		if (element.value == null) {
			element.value = value;
		} else {
			element.value = element.value.concat(value);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new ErrorBars();
	}
}
