/*
 * Creates a ShapeOutline node and ignores everything inside the element: child start and end tags
 * and text are all no-ops, and onElement does not read attributes.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ParseContext;
import com.quaviza.shape.ShapeOutline;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class LinearGradientHandler extends ElementHandler{
	public LinearGradientHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new ShapeOutline();
	}
	
	/**
	 * No childHandler is set, so nested elements add nothing to the node.
	 */
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {}

	@Override
	public final void onCharacters(char[] ch, int start, int length) {}

	@Override
	public final void onEndElement(String uri, String localName) {}


}
