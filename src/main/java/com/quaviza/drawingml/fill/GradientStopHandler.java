/*
 * Builds a SchemeColor node for each gs element that GradientStopListHandler passes in, reading
 * its colour children with the same name table as ColorChoiceHandler: scrgbClr, srgbClr, hslClr,
 * sysClr, schemeClr, prstClr, or NamedElementHandler otherwise. Non-null results are added keyed
 * by namespace uri.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.SchemeColor;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GradientStopHandler extends ElementHandler{
	public GradientStopHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		if ( localName.equalsIgnoreCase("scrgbClr") ) {
			childHandler = new ScrgbColorHandler(context); 
		} else if ( localName.equalsIgnoreCase("srgbClr") ) {
			childHandler = new SrgbColorHandler(context); 
		} else if ( localName.equalsIgnoreCase("hslClr") ) {
			childHandler = new HslColorHandler(context); 
		} else if ( localName.equalsIgnoreCase("sysClr") ) {
			childHandler = new SysColorHandler(context); 
		} else if ( localName.equalsIgnoreCase("schemeClr") ) {
			childHandler = new SchemeColorHandler(context); 
		} else if ( localName.equalsIgnoreCase("prstClr") ) {
			childHandler = new PrstColorHandler(context); 
		} else {
			childHandler = new NamedElementHandler(context);
		}
		// Runs after every branch so the chosen handler always starts on this child.
		childHandler.beginChild(uri,localName,name,attributes);
	}
	
	@Override
	public final void onElement(String name, Attributes attributes) {
		// Attributes are not read here, so any on the stop element itself are not stored by this
		// handler.
		element = new SchemeColor();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}
}
