package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Hint;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parser that creates a {@link Hint} element.
 * 
 *
 */
public final class LiteralParser extends ElementHandler {

	/**
	 * Creates parser.
	 * 
	 * @param aContext parse context
	 */
	public LiteralParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		// Each call replaces any node built before with a new empty Hint. This class overrides no
		// child or text callbacks.
		this.element = new Hint();
	}
}
