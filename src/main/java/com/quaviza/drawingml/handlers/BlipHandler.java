/*
 * Builds a Blip node for an image reference and gathers its effect children. onElement creates the
 * Blip and, when an embed attribute is present, resolves it through the parse context into an
 * embedPath attribute. onStartElement stores a grayscl child directly and hands duotone, lum,
 * clrChange and unknown children to their own handlers. onEndElement then attaches those handlers'
 * results under the namespace URI.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Blip;
import com.quaviza.theme.FontScheme;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.ColorListHandler;
import com.quaviza.drawingml.fill.ColorMapHandler;
import com.quaviza.drawingml.fill.TextEffectHandler;

import org.xml.sax.Attributes;

public final class BlipHandler extends ElementHandler {
	
	public BlipHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri, final String localName,
			final String qName, final Attributes attributes) {
		if (localName.equalsIgnoreCase("grayscl")) {
			
			// grayscl is built in place as a FontScheme that carries the element's attributes, and
			// it is attached at once under the key grayscl without a child handler.
			FontScheme childNode = new FontScheme();
			copyAttributes(childNode, attributes);
			
			this.element.addChild("grayscl", childNode);
			
		} else if (localName.equalsIgnoreCase("duotone")) {
			// The second constructor argument true is passed to ColorListHandler for the duotone
			// branch.
			this.childHandler = new ColorListHandler(this.context, true);
			this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
			
		} else if (localName.equalsIgnoreCase("lum")) {
			this.childHandler = new TextEffectHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
			
		} else if (localName.equalsIgnoreCase("clrChange")) {
			this.childHandler = new ColorMapHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
			
		} else {
			this.childHandler = new NamedElementHandler(this.context);
			this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
		}
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new Blip();
		
		// Resolve the embedded image's relationship id to its path
		String embedPath		= null;
		// The embed attribute is looked up in the namespace returned by
		// Namespaces.namespaceUri(2), so an embed attribute in another namespace, or in none, is
		// not seen here.
		String embedId			= attributes.getValue(Namespaces.namespaceUri(2), "embed");
		
		if (embedId != null) {
			// With no context, or with an id that resolvePath maps to null, embedPath stays null
			// and the Blip gets no embedPath attribute.
			if (this.context != null) {
				embedPath = this.context.resolvePath(embedId);
			}
			
			if (embedPath != null) {
				this.element.setAttribute("embedPath", embedPath);
			}
		}		
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			this.element.addChild(namespaceUri, childNode);
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}
}
