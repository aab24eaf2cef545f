package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Tab;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handler that creates a {@link Tab} element.
 * 
 *
 */
public final class ScriptParser extends ElementHandler {

	/**
	 * Creates handler.
	 * 
	 * @param aContext parse context
	 */
	public ScriptParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		// Each call replaces any node built before with a new empty Tab. This class overrides no
		// child or text callbacks.
		this.element = new Tab();
	}
}
