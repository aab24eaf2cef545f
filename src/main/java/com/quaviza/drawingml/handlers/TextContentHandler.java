/*
 * Builds a Spacing node named t that holds text: onElement creates it and reads the element's
 * attributes, and onCharacters appends each chunk of character data to its value. Child elements
 * are ignored, because onStartElement and onEndElement do nothing.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Spacing;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class TextContentHandler extends ElementHandler {

	public TextContentHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new Spacing();
		this.element.name = "t";
		readAttributes(attributes);
	}

	@Override
	public void onCharacters(final char[] c, final int start, final int length) {
		String data = new String(c, start, length);
		// A SAX parser may split text across several calls, so the chunks are concatenated: ab
		// followed by cd gives abcd. value stays null if no characters arrive.
		if (this.element.value == null) {
			this.element.value = data;
		} else {
			this.element.value = this.element.value.concat(data);
		}
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {		
	}
}
