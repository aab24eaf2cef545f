/*
 * Produces a Yield node for the element it is given and does no child handling of its own, since
 * it overrides only onElement.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Yield;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class PropsHandler extends ElementHandler {

	// /////////////////////////////////////////////////////////
	// Constructors.
	// /////////////////////////////////////////////////////////
	public PropsHandler(ParseContext context) {
		super(context);
	}

	// /////////////////////////////////////////////////////////
	// Methods from ElementHandler
	// /////////////////////////////////////////////////////////
	@Override
	public final void onElement(String uri, Attributes atts) {
		// Each call replaces any earlier element with a new Yield.
		element = new Yield();
	}
}
