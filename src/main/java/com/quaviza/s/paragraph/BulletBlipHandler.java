/*
 * Parses a bullet-image element into a BulletBlip node. onElement creates the node when the
 * element opens, onStartElement picks a handler for each child, and onEndElement attaches that
 * handler's finished result.
 */
package com.quaviza.s.paragraph;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.paragraph.BulletBlip;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.BlipHandler;

import org.xml.sax.Attributes;

/**
 * Builds a BulletBlip node for a bullet image. A blip child is parsed by BlipHandler, and
 * anything else by the generic handler.
 */
public final class BulletBlipHandler extends ElementHandler {
	public BulletBlipHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		 if(localName.equalsIgnoreCase("blip")) {
			childHandler = new BlipHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		 }  else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, rawName, attrs);
		}
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		element = new BulletBlip();		
	}
	
	/**
	 * A child whose node name is blip, in any letter case, is stored under the fixed key blip;
	 * every other child is keyed by its namespace URI, and a null result is not added.
	 */
	@Override
	public final void onEndElement(final String namespaceURI, final String localName) {
		final ChartNode el = childHandler.getElement();
		if(el != null) {
			if(el.name.equalsIgnoreCase("blip")) {
				element.addChild("blip", el);
			} else {
				element.addChild(namespaceURI, el);
			}
		}
	}
	
	@Override
	public final void onCharacters(char[] ch, int start, int length) {
		
	}
}
