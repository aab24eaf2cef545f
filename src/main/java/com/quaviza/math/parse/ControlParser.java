package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Tooltip;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handler that creates a {@link Tooltip} element.
 * 
 *
 */
public final class ControlParser extends ElementHandler {

	/**
	 * Creates handler.
	 * 
	 * @param aContext parse context
	 */
	public ControlParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		// Each call replaces any node built before with a new empty Tooltip. This class overrides
		// no child or text callbacks.
		this.element = new Tooltip();
	}
}
