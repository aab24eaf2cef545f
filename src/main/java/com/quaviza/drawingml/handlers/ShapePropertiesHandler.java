/*
 * Builds a ShapeProps node and dispatches each child by local name to a specialised handler. xfrm
 * goes to TransformHandler, and the six fill elements go to their fill handlers. prstGeom and
 * custGeom go to geometry handlers, ln goes to LineProperties, and anything else goes to
 * NamedElementHandler. Only the latest child handler is held. onEndElement takes that handler's
 * finished node and attaches it under the namespace URI, so transform, fill, geometry and outline
 * children all share that key rather than getting names of their own.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.ShapeProps;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.ColorListHandler;
import com.quaviza.drawingml.fill.ColorTransformHandler;
import com.quaviza.drawingml.fill.GradientHandler;
import com.quaviza.drawingml.fill.GroupFillHandler;
import com.quaviza.drawingml.fill.PatternFillHandler;
import com.quaviza.s.geometry.GeometryParser;
import com.quaviza.s.lineprops.LineProperties;

import org.xml.sax.Attributes;

/**
 * Handler for generating {@link ShapeProps} chart node.
 * Adds different handlers to process child element if any </br>
 * Parses the following XML elements:
 * <ul>
 * <li>a:xfrm</li>
 * <li>a:noFill</li>
 * <li>a:solidFill</li>
 * <li>a:gradFill</li>
 * <li>a:blipFill</li>
 * <li>a:pattFill</li>
 * <li>a:grpFill</li>
 * <li>a:prstGeom</li>
 * <li>a:custGeom</li>
 * <li>a:ln</li>
 * </ul>
 *
 */
public final class ShapePropertiesHandler extends ElementHandler {

	public ShapePropertiesHandler(final ParseContext context) {
		super(context);
	}
	
	@Override
	public void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attributes) {
		if (localName.equalsIgnoreCase("xfrm")) {
			this.childHandler = new TransformHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("noFill")) {
			this.childHandler = new ColorTransformHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("solidFill")) {
			this.childHandler = new ColorListHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("gradFill")) {
			this.childHandler = new GradientHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("blipFill")) {
			// blipFill is delegated to BlipFillHandler, which in turn hands its blip child to
			// BlipHandler; BlipHandler resolves the embedded image's relationship id into an
			// embedPath attribute.
			this.childHandler = new BlipFillHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("pattFill")) {
			this.childHandler = new PatternFillHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("grpFill")) {
			this.childHandler = new GroupFillHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("prstGeom")) {
			// Preset geometry is parsed by GeometryHandler from this package, while custom
			// geometry uses GeometryParser from the geometry package. Both results are attached
			// the same way in onEndElement.
			this.childHandler = new GeometryHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("custGeom")) {
			this.childHandler = new GeometryParser(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("ln")) {
			this.childHandler = new LineProperties(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onElement(String namespaceUri,
			final Attributes attributes) {
		this.element = new ShapeProps();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		// A child handler that yields null adds nothing. There is no per-name key here, unlike in
		// ConnectorShapeHandler or TextBodyHandler.
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(namespaceUri, childNode);
		}
	}

}
