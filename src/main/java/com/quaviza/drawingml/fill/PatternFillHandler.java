/*
 * Builds a ShapeText node whose fgClr and bgClr children are each read through ColorChoiceHandler,
 * with other children going to NamedElementHandler. Each non-null child node is added keyed by
 * namespace uri, and direct text is ignored.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.shape.ShapeText;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class PatternFillHandler extends ElementHandler{
	public PatternFillHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		if ( localName.equalsIgnoreCase("fgClr") ) {
			childHandler = new ColorChoiceHandler(context); 
		} else if ( localName.equalsIgnoreCase("bgClr") ) {
			// addChild receives only the uri and the node, not the local name, so fgClr and bgClr
			// from one namespace are passed the same key.
			childHandler = new ColorChoiceHandler(context); 
		} else {
			childHandler = new NamedElementHandler(context);
		}
		childHandler.beginChild(uri,localName,name,attributes);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new ShapeText();
	}

	@Override
	public final void onCharacters(char[] ch, int start, int length) {}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}

}
