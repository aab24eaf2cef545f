package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Embed;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parser that collects character data into the value of an {@link Embed}
 * element.
 * 
 *
 */
public final class TextParser extends ElementHandler {

	/**
	 * Creates parser.
	 * 
	 * @param aContext parse context
	 */
	public TextParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onStartElement(String, String,
	 *      String, Attributes)
	 */
	@Override
	public final void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attributes) {
		// Nested elements start no child handler, so only this element's own character data is
		// kept.
		return;
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		// Starts with a new Embed, so text from an earlier element is not carried over.
		this.element = new Embed();
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onCharacters(char[], int, int)
	 */
	@Override
	public final void onCharacters(final char[] ch, final int start,
			final int length) {
		String text;

		// Make string from chars.
		text = new String(ch, start, length);

		// Combine string if necessary.
		if (this.element.value != null) {
			// SAX may deliver one text run in several onCharacters calls, so each piece is
			// appended. For example, "ab" then "c" gives "abc".
			this.element.value = this.element.value + text;
		} else {
			this.element.value = text;
		}
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onEndElement(String, String)
	 */
	@Override
	public final void onEndElement(final String uri, final String localName) {
		// There is no child handler to collect from, so there is nothing to do at the end tag.
		return;
	}
}
