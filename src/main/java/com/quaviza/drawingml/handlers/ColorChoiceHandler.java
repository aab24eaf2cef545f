/*
 * Wraps a single color choice in a StyleRef node. onElement creates the StyleRef, and
 * onStartElement dispatches each child by local name to one of six color handlers or to
 * NamedElementHandler. onEndElement attaches the finished child under the namespace URI.
 * StyleReferenceHandler creates one of these for each of lnRef, fillRef, effectRef and fontRef, so
 * all four references produce the same StyleRef shape.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.StyleRef;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.HslColorHandler;
import com.quaviza.drawingml.fill.PrstColorHandler;
import com.quaviza.drawingml.fill.SchemeColorHandler;
import com.quaviza.drawingml.fill.ScrgbColorHandler;
import com.quaviza.drawingml.fill.SrgbColorHandler;
import com.quaviza.drawingml.fill.SysColorHandler;

import org.xml.sax.Attributes;

/**
 * Handler for generating {@link StyleRef} chart node.
 * Adds different handlers to process child element if any </br>
 * Parses the following XML elements:
 * <ul>
 * <li>a:scrgbClr</li>
 * <li>a:srgbClr</li>
 * <li>a:hslClr</li>
 * <li>a:sysClr</li>
 * <li>a:schemeClr</li>
 * <li>a:prstClr</li>
 * </ul>
 *
 */
public final class ColorChoiceHandler extends ElementHandler {
	
	private boolean hasValue = false;

	public ColorChoiceHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attributes) {
		// Matching ignores case. Any name outside scrgbClr, srgbClr, hslClr, sysClr, schemeClr and
		// prstClr falls through to NamedElementHandler, so unrecognised children are still parsed
		// and are attached whenever they yield a node.
		if (localName.equalsIgnoreCase("scrgbClr")) {
			this.childHandler = new ScrgbColorHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("srgbClr")) {
			this.childHandler = new SrgbColorHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("hslClr")) {
			this.childHandler = new HslColorHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sysClr")) {
			this.childHandler = new SysColorHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("schemeClr")) {
			this.childHandler = new SchemeColorHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("prstClr")) {
			this.childHandler = new PrstColorHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onElement(String uri, final Attributes attributes) {
		this.element = new StyleRef();
	}

	@Override
	public void onEndElement(String uri, String localName) {
		// Every child, whichever handler built it, is keyed by the namespace URI of this end
		// event. A child handler that yields null adds nothing.
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(uri, childNode);
		}
	}

}
