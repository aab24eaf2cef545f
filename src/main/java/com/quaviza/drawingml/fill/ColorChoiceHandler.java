/*
 * Builds an SrgbColor node and routes each child element to a colour handler picked by its local
 * name: scrgbClr, srgbClr, hslClr, sysClr, schemeClr or prstClr. Any other name goes to
 * NamedElementHandler, and each finished child node is added under its namespace uri.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.SrgbColor;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ColorChoiceHandler  extends ElementHandler{
	public ColorChoiceHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		// Names are compared without regard to case, so an element named SRGBCLR still reaches
		// SrgbColorHandler.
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
		} else  {
			childHandler = new NamedElementHandler(context);
		}
		childHandler.beginChild(uri,localName,name,attributes);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new SrgbColor();
	}

	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		// Children whose handler produced no node are left out.
		if (_cn != null) element.addChild(uri,_cn);
	}

}
