/*
 * Builds a Geometry node whose rPr child is parsed by RunPropertiesHandler and whose other
 * children are parsed by NamedElementHandler. When a child ends, a node named rPr is attached
 * under the fixed key rPr, and any other node is attached under the namespace URI.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Geometry;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class LineBreakHandler extends ElementHandler {

	public LineBreakHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
		if (localName.equalsIgnoreCase("rPr")) {
			this.childHandler = new RunPropertiesHandler(this.context);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
		}
		this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new Geometry();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			// The key comes from the finished node's name, matched ignoring case, so run
			// properties land under rPr whatever their spelling in the source.
			if (childNode.name.equalsIgnoreCase("rPr")) {
				this.element.addChild("rPr", childNode);
			} else {
				this.element.addChild(namespaceUri, childNode);
			}
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}
}
