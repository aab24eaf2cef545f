/*
 * Builds a FillStyle node for a line element by routing each child element on its local name,
 * compared without regard to case. Fill children (noFill, solidFill, gradFill, pattFill) and any
 * unrecognised name get a fresh child handler that parses their subtree. Join, line-end and dash
 * children (round, bevel, miter, headEnd, tailEnd, prstDash) are recorded directly through
 * addElement from their attributes. onElement must run first so that element exists when
 * onEndElement attaches the child handler's finished node under the namespace URI.
 */
package com.quaviza.s.lineprops;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.FillStyle;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.ColorListHandler;
import com.quaviza.drawingml.fill.ColorTransformHandler;
import com.quaviza.drawingml.fill.GradientHandler;
import com.quaviza.drawingml.fill.PatternFillHandler;

import org.xml.sax.Attributes;

/**
 * this is <a:ln> tag
 */
public final class LineProperties extends ElementHandler {
	public LineProperties(ParseContext context) {
		super(context);
	}

	/**
	 * Each branch that creates a handler overwrites childHandler, so onEndElement sees only the
	 * most recently started child's handler.
	 */
	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		
		//fill
		if(localName.equalsIgnoreCase("noFill")) {
			childHandler = new ColorTransformHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("solidFill")) {
			childHandler = new ColorListHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("gradFill")) {
			childHandler = new GradientHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("pattFill")) {
			childHandler = new PatternFillHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("round")) {
			addElement(localName, attrs);
	    } else if(localName.equalsIgnoreCase("bevel")) {
			addElement(localName, attrs);
	    }  else if(localName.equalsIgnoreCase("miter")) {
			addElement(localName, attrs);
	    } else if(localName.equalsIgnoreCase("headEnd")) {
	    	addElement(localName, attrs);
	    } else if(localName.equalsIgnoreCase("tailEnd")) {
			addElement(localName, attrs);
	    } else if(localName.equalsIgnoreCase("prstDash")) {
	    	addElement(localName, attrs);
	    } else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		element = new FillStyle();		
	}
	
	/**
	 * Takes the node built by the current child handler and attaches it keyed by namespace URI; a
	 * null result adds nothing.
	 */
	@Override
	public final void onEndElement(final String namespaceURI, final String localName) {
		final ChartNode el = childHandler.getElement();
		if(el != null) {
			element.addChild(namespaceURI, el);
		}
	}
	
	@Override
	public final void onCharacters(char[] ch, int start, int length) {
		
	}
}
