/*
 * Builds a RunProperties node that carries over any id, author and date attribute of the opening
 * element. A child whose raw name is rPr, ignoring case, is parsed by RunPropertiesHandler, and
 * every other child by NamedElementHandler. InsertionHandler and RemovalHandler both use this
 * class for del children, and it creates no revision handlers of its own, so nesting of revision
 * handlers stops here.
 */
package com.quaviza.s.revision;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.run.RunProperties;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.RunPropertiesHandler;

import org.xml.sax.Attributes;

/**
 * Handles a del revision element.
 */
public final class RevisionMarkHandler extends ElementHandler {
	public RevisionMarkHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		if(rawName.equalsIgnoreCase("rPr")) {
			childHandler = new RunPropertiesHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		// The node is created before any attribute is read, so setAttribute always has a target;
		// an absent attribute comes back null from getValue and is skipped.
		element = new RunProperties();		
		
		String id = attrs.getValue("id");	
		String author = attrs.getValue("author");	
		String revision = attrs.getValue("date");	
		
		if(id!=null) {
			element.setAttribute("id", id);
		}
		
		if(author!=null) {
			element.setAttribute("author", author);
		}
		
		if(revision!=null) {
			element.setAttribute("date", revision);
		}
	}
	
	@Override
	public final void onEndElement(final String namespaceURI, final String localName) {
		final ChartNode el = childHandler.getElement();
		if(el != null) {
			// An rPr child is keyed rPr by its name; others are keyed by namespace URI.
			if(el.name.equalsIgnoreCase("rPr")) {
				element.addChild("rPr", el);
			} else {
				element.addChild(namespaceURI, el);
			}
		}
	}
}
