/*
 * Builds a plain ChartNode whose clrFrom and clrTo children are each read as a colour choice by
 * ColorChoiceHandler, while any other child goes to NamedElementHandler. Each non-null result is
 * added keyed only by namespace uri, so clrFrom and clrTo from one namespace pass the same key to
 * addChild.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ColorMapHandler extends ElementHandler{
	public ColorMapHandler(ParseContext context) {
		super(context);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		// Both named branches build the same handler type, and matching ignores case.
		if ( localName.equalsIgnoreCase("clrFrom") ) {
			childHandler = new ColorChoiceHandler(context);
			childHandler.beginChild(uri,localName,name,attributes);
		} else if ( localName.equalsIgnoreCase("clrTo") ) {
			childHandler = new ColorChoiceHandler(context);
			childHandler.beginChild(uri,localName,name,attributes);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(uri,localName,name,attributes);
		}
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new ChartNode();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}


}
