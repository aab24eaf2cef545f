/*
 * Builds a BulletColor node for a bullet colour element by choosing one colour-model handler per
 * child. scrgbClr, srgbClr, hslClr, sysClr, schemeClr and prstClr each get their own handler, and
 * any other name falls back to NamedElementHandler. Names are compared case-insensitively, so
 * srgbclr matches srgbClr. The chosen handler is stored in childHandler, and onEndElement attaches
 * its finished node keyed by namespace URI.
 */
package com.quaviza.s.paragraph;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.paragraph.BulletColor;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.HslColorHandler;
import com.quaviza.drawingml.fill.PrstColorHandler;
import com.quaviza.drawingml.fill.SchemeColorHandler;
import com.quaviza.drawingml.fill.ScrgbColorHandler;
import com.quaviza.drawingml.fill.SrgbColorHandler;
import com.quaviza.drawingml.fill.SysColorHandler;

import org.xml.sax.Attributes;

public final class ColorChoiceHandler extends ElementHandler {
	public ColorChoiceHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		 if(localName.equalsIgnoreCase("scrgbClr")) {
			childHandler = new ScrgbColorHandler(context);
		}  else if(localName.equalsIgnoreCase("srgbClr")) {
			childHandler = new SrgbColorHandler(context);
		} else if(localName.equalsIgnoreCase("hslClr")) {
			childHandler = new HslColorHandler(context);		
		} else if(localName.equalsIgnoreCase("sysClr")) {
			childHandler = new SysColorHandler(context);		
		} else if(localName.equalsIgnoreCase("schemeClr")) {
			childHandler = new SchemeColorHandler(context);		
		} else if(localName.equalsIgnoreCase("prstClr")) {
			childHandler = new PrstColorHandler(context);		
		} else {
			childHandler = new NamedElementHandler(context);
		}
		// Every branch above assigns childHandler, so beginChild is called once here for whichever
		// handler was chosen, including the fallback.
		childHandler.beginChild(namespaceURI, localName, rawName, attrs);
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		element = new BulletColor();		
	}
	
	/**
	 * A null node from the child handler is skipped rather than added.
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
