/*
 * Builds a BlipFill node for an image fill. Each child element is routed by local name: blip goes
 * to BlipHandler, srcRect to EmptyStyleHandler, stretch to FillRectHandler, tile to
 * SolidFillHandler, and anything else to NamedElementHandler. When a child ends, its finished node
 * is attached to the BlipFill, so onElement must have created that node first.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.BlipFill;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.EmptyStyleHandler;
import com.quaviza.drawingml.fill.FillRectHandler;
import com.quaviza.drawingml.fill.SolidFillHandler;

import org.xml.sax.Attributes;

public final class BlipFillHandler extends ElementHandler {

	public BlipFillHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
		// Names are matched ignoring case, so blip and BLIP take the same branch.
		if (localName.equalsIgnoreCase("blip")) {
			this.childHandler = new BlipHandler(this.context);
		} else if (localName.equalsIgnoreCase("srcRect")) {
			this.childHandler = new EmptyStyleHandler(this.context);
		} else if (localName.equalsIgnoreCase("stretch")) {
			this.childHandler = new FillRectHandler(this.context);
		} else if (localName.equalsIgnoreCase("tile")) {
			this.childHandler = new SolidFillHandler(this.context);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
		}
		this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new BlipFill();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			// A child named blip is filed under the literal key blip; every other child is keyed
			// by the namespace URI passed to this call.
			if (childNode.name.equalsIgnoreCase("blip")) {
				this.element.addChild("blip", childNode);
			} else {
				this.element.addChild(namespaceUri, childNode);
			}
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}

}
