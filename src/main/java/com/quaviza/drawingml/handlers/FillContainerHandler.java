/*
 * Collects fill children into a plain ChartNode. solidFill is routed to ColorListHandler and every
 * other child to NamedElementHandler, and each finished child node is attached under the namespace
 * URI. onElement must run first, since onEndElement adds to the node that onElement creates.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.ColorListHandler;

import org.xml.sax.Attributes;

/**
 * Handler for generating {@link ChartNode} chart node.
 * Adds different handlers to process child element if any </br>
 * Parses the following XML elements:
 * <ul>
 * <li>a:solidFill</li>
 * </ul>
 *
 */
public final class FillContainerHandler extends ElementHandler {

	public FillContainerHandler(final ParseContext context) {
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
		// Only solidFill gets a dedicated handler here. gradFill, pattFill and the other fills are
		// parsed generically, not by the specialised handlers ShapePropertiesHandler uses for
		// them.
		if (localName.equalsIgnoreCase("solidFill")) {
			this.childHandler = new ColorListHandler(this.context);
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
