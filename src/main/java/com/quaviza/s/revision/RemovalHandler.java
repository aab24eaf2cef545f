/*
 * Builds a TextRun node for a revision element, copying any id, author and date attributes it has.
 * Child names are matched against rawName, ignoring case: rPr goes to RunPropertiesHandler, del to
 * RevisionMarkHandler, and anything else to NamedElementHandler. onEndElement attaches each
 * non-null result from the current child handler.
 */
package com.quaviza.s.revision;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.run.TextRun;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.RunPropertiesHandler;

import org.xml.sax.Attributes;

public final class RemovalHandler extends ElementHandler {
	public RemovalHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		if(rawName.equalsIgnoreCase("rPr")) {
			childHandler = new RunPropertiesHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(rawName.equalsIgnoreCase("del")) {
			childHandler = new RevisionMarkHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else{
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		element = new TextRun();	
		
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
	
	/**
	 * The rPr test reads the child node's own name, but the del test reads the localName passed in
	 * here, so the two keys come from different sources; results that match neither are keyed by
	 * namespace URI.
	 */
	@Override
	public final void onEndElement(final String namespaceURI, final String localName) {
		final ChartNode el = childHandler.getElement();
		if(el != null) {
			if(el.name.equalsIgnoreCase("rPr")) {
				element.addChild("rPr", el);
			} else if(localName.equalsIgnoreCase("del")) {
				element.addChild("del", el);
			} else {
				element.addChild(namespaceURI, el);
			}
		}
	}
}
