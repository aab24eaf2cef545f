package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.shape.ShapeTransform;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Reads a list of colours and picks a handler for each colour child by name. Unknown children
 * still get the generic handler.
 */
public final class ColorListHandler  extends ElementHandler{
	// When set, parsed colours are added without their uri as key.
	private boolean unkeyed = false;
	private int index = 0;

	/**
	 * unkeyed stays false with this constructor. Only the two-argument constructor sets it.
	 */
	public ColorListHandler(ParseContext context) {
		super(context);
		unkeyed = false;
	}
	public ColorListHandler(ParseContext context, boolean isindexed) {
		super(context);
		unkeyed = true;
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		// Names match without regard to case. This chain has to stay in step with the ones in
		// ColorChoiceHandler and GradientStopHandler.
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
		element = new ShapeTransform();
	}

	/**
	 * When unkeyed is set, nodes are added in order with no key, as in GradientStopListHandler.
	 * Otherwise they are keyed by namespace uri. Null nodes are skipped in both cases.
	 */
	@Override
	public final void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) {
			if (unkeyed) element.addChild(_cn);
			else element.addChild(uri,_cn);
		}
	}

}
