/*
 * Produces a Window node for its element; because it overrides only onElement, it dispatches no
 * child elements and adds no nodes itself.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Window;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class TextHandler extends ElementHandler {

	// /////////////////////////////////////////////////////////
	// Constructors.
	// /////////////////////////////////////////////////////////
	public TextHandler(ParseContext context) {
		super(context);
	}

	// /////////////////////////////////////////////////////////
	// Methods from ElementHandler
	// /////////////////////////////////////////////////////////
	@Override
	public final void onElement(String uri, Attributes atts) {
		// Each call replaces any earlier element with a new Window.
		element = new Window();
	}
}
