/*
 * Builds a plain ChartNode named hlinkClick for a hyperlink element and parses every child,
 * whatever its name, with a fresh NamedElementHandler. onEndElement attaches each non-null child
 * result keyed by namespace URI.
 */
package com.quaviza.s.paragraph;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * this is <a:hlinkClick> tag
 */
public final class HyperlinkHandler extends ElementHandler {
	public HyperlinkHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(namespaceURI, localName, rawName, attrs);
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		// No dedicated node type is used here, so the name is set by hand for the node to report
		// hlinkClick.
		ChartNode tmpElement = new ChartNode();
		tmpElement.name = "hlinkClick";
		element = tmpElement;
	}
	
	@Override
	public final void onEndElement(final String namespaceURI, final String localName) {
		final ChartNode el = childHandler.getElement();
		if(el != null) {
			element.addChild(namespaceURI, el);	
		}
	}
}
