package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Group;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parser that creates a {@link Group} element.
 * 
 *
 */
public final class GroupCharParser extends ElementHandler {

	/**
	 * Creates parser.
	 * 
	 * @param aContext parse context
	 */
	public GroupCharParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		// Each call replaces any node built before with a new empty Group. This class overrides no
		// child or text callbacks.
		this.element = new Group();
	}
}
