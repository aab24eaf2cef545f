/*
 * Builds a Line node and parses each child element generically with a fresh NamedElementHandler.
 * Every non-null result is attached under the namespace URI when its child ends. Text directly
 * inside the element is ignored, because onCharacters is empty.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Line;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GeometryListHandler extends ElementHandler {

	public GeometryListHandler(final ParseContext context) {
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
		this.element = new Line();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(namespaceUri, childNode);
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}
}
