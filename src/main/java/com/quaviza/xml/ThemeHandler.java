package com.quaviza.xml;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.s.theme.ThemeParser;

import org.xml.sax.Attributes;

/**
 * Handler class for theme part.
 * 
 *
 */
public final class ThemeHandler extends RootHandler {
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ThemeHandler(ParseContext context) {
		super(context);
	}

	/**
	 * Start parsing an element. Starts a theme parser for the theme element.
     * 	
     * 	@param namespaceURI
     * 	@param lName
     * 	@param qName
     * 	@param atts
	 */
	@Override
	public final void onStartElement(String namespaceURI, String lName, String qName, Attributes atts) {
		// Get the matching handler (if any)
		if (lName.equalsIgnoreCase("theme")) {
			// Only a theme element (matched in any case) starts a parser; other top-level elements
			// are ignored.
			childHandler = new ThemeParser(this.context);
			childHandler.beginChild(namespaceURI, lName, qName, atts);
		}
	}

	/**
	 * Takes the theme node from the child handler.
	 *
	 */
	@Override
	public final void onText(String lName) {
		ChartNode theme = childHandler.getElement();
		// A null result keeps any theme node taken earlier.
		if (theme != null) {
			this.element = theme;
		}
	}

}
