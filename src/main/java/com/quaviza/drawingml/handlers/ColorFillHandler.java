/*
 * Collects fill children into a plain ChartNode. solidFill children are parsed by ColorListHandler
 * and all others by NamedElementHandler, and each finished node is attached under the namespace
 * URI when its child ends.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.ColorListHandler;

import org.xml.sax.Attributes;

public final class ColorFillHandler extends ElementHandler {

	public ColorFillHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new ChartNode();
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
		if (localName.equalsIgnoreCase("solidFill")) {
		       // ColorListHandler gets the single-argument constructor here, without the boolean
		       // that BlipHandler passes for duotone.
		       this.childHandler = new ColorListHandler(context);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
		}
		this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
	}

	@Override
	public void onEndElement(String namespaceUri, final String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(namespaceUri, childNode);
		}
	}

}
