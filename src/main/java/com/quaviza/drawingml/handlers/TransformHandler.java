/*
 * Builds a Transform node and parses every child element with a new NamedElementHandler, attaching
 * each non-null result under the namespace URI when that child ends. ShapePropertiesHandler
 * creates this handler for xfrm children.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Transform;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TransformHandler extends ElementHandler {

	public TransformHandler(final ParseContext context) {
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
		this.element = new Transform();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(namespaceUri, childNode);
		}
	}

}
