/*
 * Builds an Effect node from a non-visual shape element, parsing an spLocks child with
 * GroupHandler and every other child with NamedElementHandler. Each finished child node is
 * attached under the namespace URI when its child ends. This includes the spLocks result, which
 * gets no key of its own.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Effect;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class NonVisualShapeHandler extends ElementHandler {

	public NonVisualShapeHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
		// Matching ignores case, so SPLOCKS also goes to GroupHandler.
		if (localName.equalsIgnoreCase("spLocks")) {
			this.childHandler = new GroupHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName,
					attributes);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName,
					attributes);
		}
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new Effect();
	}

	@Override
	public void onEndElement(String namespaceUri, final String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(namespaceUri, childNode);
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}
}
