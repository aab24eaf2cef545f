/*
 * Collects gradient stops into a ShapeDecoration node: children named gs, in any case, are read by
 * GradientStopHandler, all others by NamedElementHandler, and text inside the list is ignored.
 * Results go through the single-argument addChild instead of a uri key, so a non-gs child lands in
 * that same list.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.shape.ShapeDecoration;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GradientStopListHandler extends ElementHandler{
	public GradientStopListHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		if ( localName.equalsIgnoreCase("gs") ) {
			childHandler = new GradientStopHandler(context); 
		} else {
			childHandler = new NamedElementHandler(context);
		}
		childHandler.beginChild(uri,localName,name,attributes);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new ShapeDecoration();
	}

	@Override
	public final void onCharacters(char[] ch, int start, int length) {}

	// Stops are kept as an ordered list, so they are added without a key.
	@Override
	public final void onEndElement(String uri, String localName) {
		// A null node from the child handler is dropped rather than added.
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(_cn);
	}

}
