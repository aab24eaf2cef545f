/*
 * Builds a GeometryPath node whose fillToRect child is read by EmptyStyleHandler and whose other
 * children go to NamedElementHandler; each non-null child node is added keyed by namespace uri,
 * and text content is skipped.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.GeometryPath;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class PathGradientHandler extends ElementHandler{
	public PathGradientHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		// Matching ignores case, so FILLTORECT takes the same branch as fillToRect.
		if ( localName.equalsIgnoreCase("fillToRect") ) {
			childHandler = new EmptyStyleHandler(context);
			childHandler.beginChild(uri,localName,name,attributes);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(uri,localName,name,attributes);
		}
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		// Attributes passed here are not read.
		element = new GeometryPath();
	}

	@Override
	public final void onCharacters(char[] ch, int start, int length) {}
	
	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}


}
