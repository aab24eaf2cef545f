/*
 * Builds a View3D node for a view3D element. rotX, rotY, depthPercent and rAngAx are stored as
 * string properties taken from their val attributes. Any other child is parsed by the generic
 * handler and stored under its local name when it ends.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.View3D;

import org.xml.sax.Attributes;

/**
 * Handles a c:view3D element.
 */
final class View3DHandler extends ElementHandler {

	public View3DHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, Attributes attrs) {
		// Values are stored unparsed, so rotX with val 15 is kept as the string 15.
		if (localName.equalsIgnoreCase("rotX")) {
			String val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("rotX", val);
			}
		} else if (localName.equalsIgnoreCase("rotY")) {
			String val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("rotY", val);
			}
		} else if (localName.equalsIgnoreCase("depthPercent")) {
			String val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("depthPercent", val);
			}
		} else if (localName.equalsIgnoreCase("rAngAx")) {
			String val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("rAngAx", val);
			}
		} else {
			// Only unknown children start a child handler; the four settings are read entirely
			// from their start tags.
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new View3D();
	}

	@Override
	public void onEndElement(String localName, String qName) {

		com.quaviza.core.ChartNode node = childHandler.getElement();
		if (node != null) {
			element.putChild(localName, node);
		}

	}
}
