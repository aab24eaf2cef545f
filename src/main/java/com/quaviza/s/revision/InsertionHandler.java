/*
 * Builds a TextBody node for a revision element, copying its id, author and date attributes when
 * they are present. Children are matched on rawName, the raw qualified name, ignoring case. rPr
 * goes to RunPropertiesHandler, a nested ins to RemovalHandler and del to RevisionMarkHandler, and
 * any other name to NamedElementHandler.
 */
package com.quaviza.s.revision;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.run.TextBody;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.RunPropertiesHandler;

import org.xml.sax.Attributes;

public final class InsertionHandler extends ElementHandler {
	public InsertionHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		if(rawName.equalsIgnoreCase("rPr")) {
			childHandler = new RunPropertiesHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(rawName.equalsIgnoreCase("ins")) {
			childHandler = new RemovalHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(rawName.equalsIgnoreCase("del")) {
			childHandler = new RevisionMarkHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}  else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		element = new TextBody();		
		
		// getValue returns null for an absent attribute, and such attributes are not set, so the
		// node carries only the attributes the element had; the date value is stored under the key
		// date.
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
	 * An rPr result is keyed rPr according to the child node's own name, while ins and del keys
	 * come from the localName passed to this method; any other result is keyed by namespace URI.
	 */
	@Override
	public final void onEndElement(final String namespaceURI, final String localName) {
		final ChartNode el = childHandler.getElement();
		if(el != null) {
			if(el.name.equalsIgnoreCase("rPr")) {
				element.addChild("rPr", el);
			} else if(localName.equalsIgnoreCase("ins")) {
				element.addChild("ins", el);
			} else if(localName.equalsIgnoreCase("del")) {
				element.addChild("del", el);
			} else {
				element.addChild(namespaceURI, el);
			}
		}
	}
}
