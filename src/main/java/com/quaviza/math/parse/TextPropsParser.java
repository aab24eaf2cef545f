package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.ObjectTag;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parser that creates an {@link ObjectTag} element.
 * 
 *
 */
public final class TextPropsParser extends ElementHandler {

	/**
	 * Creates text props parser.
	 * 
	 * @param aContext
	 *            parse context
	 */
	public TextPropsParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		// Each call replaces any node built before with a new empty ObjectTag. This class
		// overrides no child or text callbacks.
		this.element = new ObjectTag();
	}
}
