/*
 * Builds a ShapeShadow node and attaches each child element under the child's namespace uri,
 * reading it with a new NamedElementHandler whatever its name. Character data inside the element
 * itself is dropped.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.shape.ShapeShadow;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ColorTransformHandler extends ElementHandler{
	public ColorTransformHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		childHandler = new NamedElementHandler(context); 
		childHandler.beginChild(uri,localName,name,attributes);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new ShapeShadow();
	}

	@Override
	public final void onCharacters(char[] ch, int start, int length) {}
	
	@Override
	public final void onEndElement(String uri, String localName) {
		// A child handler that yields null contributes nothing, and onElement must already have
		// set element so addChild has a target.
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}

}
