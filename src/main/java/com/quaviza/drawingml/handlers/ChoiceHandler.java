/*
 * Builds a ChoiceNode from a choice element, parsing sp children with ShapeHandler and everything
 * else with NamedElementHandler. When a child ends, a node named sp is attached under the literal
 * key sp. Any other node goes through the single-argument addChild with no key.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.ChoiceNode;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds a ChoiceNode node whose sp children are parsed by ShapeHandler.
 */
public final class ChoiceHandler extends ElementHandler {

	public ChoiceHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
		if (localName.equalsIgnoreCase("sp")) {
			this.childHandler = new ShapeHandler(this.context);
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
		this.element = new ChoiceNode();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {

			// The check uses the finished node's own name rather than which handler built it, so
			// any node named sp, in any letter case, is keyed sp.
			if (childNode.name.equalsIgnoreCase("sp")) {
				this.element.addChild("sp", childNode);
			} else {
				this.element.addChild(childNode);
			}
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}
}
