/*
 * Builds a ShapeStyle node from a style element. Each of its four reference children is parsed by
 * its own new ColorChoiceHandler, which builds a StyleRef holding the reference's color child. Any
 * other child goes to NamedElementHandler. At each child's end, the finished node is attached
 * under the namespace URI.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.ShapeStyle;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Handler for generating {@link ShapeStyle} chart node.
 * Adds different handlers to process child element if any </br>
 * Parses the following XML elements:
 * <ul>
 * <li>a:lnRef</li>
 * <li>a:fillRef</li>
 * <li>a:effectRef</li>
 * <li>a:fontRef</li>
 * </ul>
 *
 */
public final class StyleReferenceHandler extends ElementHandler {

	public StyleReferenceHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attributes) {
		// The four branches differ only in the name tested. Creating a new ColorChoiceHandler per
		// reference keeps each StyleRef separate. The reference kind is not used as a key when the
		// result is attached, since onEndElement keys every child by the URI.
		if (localName.equalsIgnoreCase("lnRef")) {
			this.childHandler = new ColorChoiceHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("fillRef")) {
			this.childHandler = new ColorChoiceHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("effectRef")) {
			this.childHandler = new ColorChoiceHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("fontRef")) {
			this.childHandler = new ColorChoiceHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onElement(String uri, final Attributes attributes) {
		this.element = new ShapeStyle();
	}

	@Override
	public void onEndElement(String uri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(uri, childNode);
		}
	}

}
