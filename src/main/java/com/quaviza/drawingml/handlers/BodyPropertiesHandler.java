/*
 * Builds a BodyProps node and treats every child element generically: each child is parsed by a
 * fresh NamedElementHandler, and its finished node is attached under the namespace URI when the
 * child ends.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.BodyProps;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class BodyPropertiesHandler extends ElementHandler {

	public BodyPropertiesHandler(final ParseContext context) {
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
		this.element = new BodyProps();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		// The null check means an end event that arrives before any child has started adds nothing
		// instead of throwing.
		if (this.childHandler != null) {
			ChartNode childNode = this.childHandler.getElement();
			if (childNode != null) {
				this.element.addChild(namespaceUri, childNode);
			}
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}
}
