/*
 * Builds an EffectStyleList node and attaches every child element, each read by a new
 * NamedElementHandler whatever its name, keyed by namespace uri.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.EffectStyleList;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextEffectHandler extends ElementHandler{
	public TextEffectHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		childHandler = new NamedElementHandler(context); 
		childHandler.beginChild(uri,localName,name,attributes);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new EffectStyleList();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		// A child handler returning null adds nothing, and element must already exist from
		// onElement when this runs.
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}

}
