/*
 * Sets a TextAlignment node as the target of GroupHandler's child reading, so every child element
 * is added under its namespace uri.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ParseContext;
import com.quaviza.shape.TextAlignment;

import org.xml.sax.Attributes;

public final class SolidFillHandler extends GroupHandler{
	public SolidFillHandler(ParseContext context) { super(context); }

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new TextAlignment();
	}

}
