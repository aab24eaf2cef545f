/*
 * Builds a ShapeBody node and dispatches its children by local name: gsLst to
 * GradientStopListHandler, lin to LinearGradientHandler, path to PathGradientHandler, tileRect to
 * EmptyStyleHandler, and anything else to NamedElementHandler. Each child's node, when not null,
 * is added under its namespace uri.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.shape.ShapeBody;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GradientHandler extends ElementHandler{
	public GradientHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		if ( localName.equalsIgnoreCase("gsLst") ) {
			childHandler = new GradientStopListHandler(context); 
		} else if ( localName.equalsIgnoreCase("lin") ) {
			childHandler = new LinearGradientHandler(context); 
		} else if ( localName.equalsIgnoreCase("path") ) {
			childHandler = new PathGradientHandler(context); 
		} else if ( localName.equalsIgnoreCase("tileRect") ) {
			childHandler = new EmptyStyleHandler(context); 
		} else {
			childHandler = new NamedElementHandler(context);
		}
		// Runs after every branch, so whichever handler was chosen receives the child's start tag
		// and attributes.
		childHandler.beginChild(uri,localName,name,attributes);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new ShapeBody();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}
}
