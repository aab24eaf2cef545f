/*
 * Makes an HslColor node the target of GroupHandler's child reading, so each child element is
 * added under its namespace uri.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ParseContext;
import com.quaviza.core.color.HslColor;

import org.xml.sax.Attributes;

public final class HslColorHandler extends GroupHandler{
	public HslColorHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new HslColor();
	}

}
