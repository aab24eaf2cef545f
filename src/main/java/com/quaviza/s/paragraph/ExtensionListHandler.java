/*
 * Builds a BulletSize node whose children are keyed by their own node names. An extLst child,
 * matched ignoring case, is parsed by NamedElementHandler, and every other child by a new
 * ParagraphPropertiesHandler; each is started here through beginChild.
 */
package com.quaviza.s.paragraph;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.paragraph.BulletSize;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Collects paragraph property children by their element name; extLst is skipped generically.
 */
public class ExtensionListHandler extends ElementHandler {
	public ExtensionListHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final String localName, final String rawName, final Attributes attrs) {
		if(localName.equalsIgnoreCase("extLst")) {
			childHandler = new NamedElementHandler(context);
		} else {
			childHandler = new ParagraphPropertiesHandler(context);
		}
		
		childHandler.beginChild(namespaceURI, localName, rawName, attrs);
	}
	
	@Override
	public final void onElement(String name, Attributes attrs) {
		element = new BulletSize();		
	}
	
	/**
	 * Children are keyed by el.name rather than by namespace URI; a result whose name is null is
	 * not added, since it has no key to go under.
	 */
	@Override
	public final void onEndElement(final String namespaceURI, final String localName) {
		final ChartNode el = childHandler.getElement();
		if(el != null) {
			final String name = el.name;
			if(name != null) {
				element.addChild(name, el);
			} 
		}
	}
	
	@Override
	public final void onCharacters(char[] ch, int start, int length) {
		
	}
}
