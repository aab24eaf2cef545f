/*
 * Builds a RunProps node and treats every child element alike. Each child is parsed by a new
 * NamedElementHandler, and its node, when non-null, is attached under the namespace URI once the
 * child ends. onElement must run before onEndElement, which adds to the node that onElement
 * creates.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.RunProps;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class PropertyWrapperHandler extends ElementHandler {

	public PropertyWrapperHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
		this.childHandler = new NamedElementHandler(this.context);
		this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new RunProps();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(namespaceUri, childNode);
		}
	}

}
