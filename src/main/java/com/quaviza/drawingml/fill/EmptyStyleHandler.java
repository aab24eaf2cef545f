/*
 * Creates a RectBounds node for an element; no child or text callbacks are overridden, so those
 * fall to ElementHandler's own behaviour.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ParseContext;
import com.quaviza.shape.RectBounds;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class EmptyStyleHandler extends ElementHandler{
	public EmptyStyleHandler(ParseContext context) { super(context); }
	
	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new RectBounds();
	}

}
