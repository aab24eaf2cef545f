/*
 * Builds a ParagraphProperties node by dispatching each child on its local name, ignoring case.
 * defRPr goes to RunPropertiesHandler; spcBef, lnSpc and spcAft share SpacingHandler; buBlip goes
 * to BulletBlipHandler and buClr to ColorChoiceHandler. buNone, buChar, buAutoNum and buFont are
 * recorded with addElement from their attributes alone, and anything else goes to
 * NamedElementHandler. ExtensionListHandler creates one of these handlers for each of its children
 * other than extLst.
 */
package com.quaviza.s.paragraph;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.paragraph.ParagraphProperties;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.RunPropertiesHandler;

import org.xml.sax.Attributes;

public class ParagraphPropertiesHandler extends ElementHandler {
	public ParagraphPropertiesHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		 if(localName.equalsIgnoreCase("defRPr")) {
			childHandler = new RunPropertiesHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}  else if(localName.equalsIgnoreCase("spcBef")) {
			childHandler = new SpacingHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("lnSpc")) {
			childHandler = new SpacingHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("spcAft")) {
			childHandler = new SpacingHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("buNone")) {
			addElement(localName, attrs);
		} else if(localName.equalsIgnoreCase("buChar")) {
			addElement(localName, attrs);
		} else if(localName.equalsIgnoreCase("buAutoNum")) {
			addElement(localName, attrs);
		} else if(localName.equalsIgnoreCase("buBlip")) {
			childHandler = new BulletBlipHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("buClr")) {
			childHandler = new ColorChoiceHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		} else if(localName.equalsIgnoreCase("buFont")) {
			addElement(localName, attrs);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}
	}
	
	/**
	 * Creates the empty node that children are attached to, and onElement calls it. Because it is
	 * public and the class is not final, a subclass can override it to start from a different
	 * node.
	 */
	public void createDefaults() {
		element = new ParagraphProperties();
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		createDefaults();
	}
	
	/**
	 * Attaches the latest child handler's node keyed by namespace URI; a null node adds nothing.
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
