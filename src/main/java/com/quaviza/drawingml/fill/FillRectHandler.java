/*
 * Builds a FillRect node, reading a child named fillRect (any case) through EmptyStyleHandler and
 * every other child through NamedElementHandler, then adding each non-null result keyed by
 * namespace uri. It extends GroupHandler but overrides both child callbacks, keeping only the base
 * constructor.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.shape.FillRect;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class FillRectHandler extends GroupHandler{
	public FillRectHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		if ( localName.equalsIgnoreCase("fillRect") ) {
			childHandler = new EmptyStyleHandler(context);
			childHandler.beginChild(uri,localName,name,attributes);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(uri,localName,name,attributes);
		}
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new FillRect();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}

	/**
	 * Text inside the element is ignored.
	 */
	@Override
	public final void onCharacters(char[] ch, int start, int length) {}
}
