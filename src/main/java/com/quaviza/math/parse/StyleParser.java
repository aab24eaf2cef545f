package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Attribute;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handler that creates an {@link Attribute} element.
 * 
 *
 */
public final class StyleParser extends ElementHandler {

	/**
	 * Creates handler.
	 * 
	 * @param aContext parse context
	 */
	public StyleParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		// Each call replaces any node built before with a new empty Attribute. This class
		// overrides no child or text callbacks.
		this.element = new Attribute();
	}
}
