/*
 * Builds a ShapeStyle node and attaches every child element to it, each read by a fresh
 * NamedElementHandler whatever its name. Text directly inside the element is ignored, and each
 * non-null child node is added keyed by its namespace uri.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.shape.ShapeStyle;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class BlipFillHandler extends ElementHandler{
	public BlipFillHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		childHandler = new NamedElementHandler(context); 
		childHandler.beginChild(uri,localName,name,attributes);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new ShapeStyle();
	}

	@Override
	public final void onCharacters(char[] ch, int start, int length) {}
	
	@Override
	public final void onEndElement(String uri, String localName) {
		// Reads the node built by the child handler, which onStartElement must have set for this
		// child first.
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}
}
