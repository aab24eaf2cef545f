/*
 * Builds a SpacingPoints node for a spacing element such as spcBef, spcAft or lnSpc. spcPct and
 * spcPts children are recorded straight from their attributes with addElement. Other children are
 * parsed by NamedElementHandler, and onEndElement attaches their results.
 */
package com.quaviza.s.paragraph;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.paragraph.SpacingPoints;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * this is <a:spcAft> tag
 * this is <a:spcBef> tag
 */
public final class SpacingHandler extends ElementHandler {
	public SpacingHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		 if(localName.equalsIgnoreCase("spcPct")) {
			addElement(localName, attrs);
		}  else if(localName.equalsIgnoreCase("spcPts")) {
			addElement(localName, attrs);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		element = new SpacingPoints();		
	}
	
	@Override
	public final void onEndElement(final String namespaceURI, final String localName) {
		// If no child handler has been set, for example when only spcPct or spcPts children
		// appeared, nothing is attached and getElement is not called.
		if(childHandler != null) {
			final ChartNode el = childHandler.getElement();
			if(el != null) {
				element.addChild(namespaceURI, el);
			}
		}
	}
	
	@Override
	public final void onCharacters(char[] ch, int start, int length) {
		
	}
}
