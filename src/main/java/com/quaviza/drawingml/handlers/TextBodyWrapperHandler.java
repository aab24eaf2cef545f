/*
 * Wraps a txBody element in a plain ChartNode. A txBody child is parsed by TextBodyHandler into a
 * TextBody node, and any other child by NamedElementHandler. Each finished child node is attached
 * under the namespace URI when its child ends. The class is package-private, so only handlers in
 * this package can create it.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Handler for generating {@link ChartNode} chart node. Adds different handlers
 * to process child element if any </br>
 * Parses the following XML elements:
 * <ul>
 * <li>c:txBody</li>
 * </ul>
 * 
 * 
 */
final class TextBodyWrapperHandler extends ElementHandler {

	public TextBodyWrapperHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
		// Matching ignores case, so TXBODY is also parsed as a text body.
		if (localName.equalsIgnoreCase("txBody")) {
			this.childHandler = new TextBodyHandler(this.context);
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
		this.element = new ChartNode();
	}

	@Override
	public void onEndElement(String namespaceUri, final String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(namespaceUri, childNode);
		}
	}

}
