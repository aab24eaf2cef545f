/*
 * Builds a Connector node from a connector shape element. Its known children are dispatched by
 * local name: nvCxnSpPr goes to NonVisualPropsHandler, spPr to ShapePropertiesHandler and style to
 * StyleReferenceHandler. Anything else goes to NamedElementHandler. When a child ends,
 * onEndElement files nodes with those three names under a key equal to the name, and adds all
 * other nodes without a key.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Connector;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Handler for generating {@link Connector} chart node.
 * Adds different handlers to process child element if any </br>
 * Parses the following XML elements:
 * <ul>
 * <li>p:spPr</li>
 * <li>a:style</li>
 * <li>p:nvCxnSpPr</li>
 * </ul>
 *
 */
public final class ConnectorShapeHandler extends ElementHandler {
	
	public ConnectorShapeHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri, final String localName,
			final String qName, final Attributes attributes) {
		if (localName.equalsIgnoreCase("nvCxnSpPr")) {
			this.childHandler = new NonVisualPropsHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("spPr")) {
			this.childHandler = new ShapePropertiesHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("style")) {
			this.childHandler = new StyleReferenceHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
		}
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new Connector();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			// The keys are the fixed literals, not the node's actual spelling, so a child node
			// named SPPR is still filed under spPr.
			if (childNode.name.equalsIgnoreCase("nvCxnSpPr")) {
				this.element.addChild("nvCxnSpPr", childNode);
			} else if (childNode.name.equalsIgnoreCase("spPr")) {
				this.element.addChild("spPr", childNode);
			} else if (childNode.name.equalsIgnoreCase("style")) {
				this.element.addChild("style", childNode);
			} else {
				this.element.addChild(childNode);
			}
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}

}
