/*
 * Builds the node for a bar element. onElement creates a Division as the result, and
 * onStartElement hands each "barPr" or "e" child to a new handler kept in childHandler.
 * onEndElement then takes the node that handler built and stores it on the Division under the
 * matching key. Names are compared without regard to case, and any other child gets no handler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Division;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parser for bar.
 * 
 *
 */
public final class BarParser extends ElementHandler {

	/**
	 * Creates parser.
	 * 
	 * @param aContext parse context
	 */
	public BarParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onStartElement(String, String,
	 *      String, Attributes)
	 */
	@Override
	public final void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attributes) {
		if (localName.equalsIgnoreCase("barPr")) {
			this.childHandler = new BarPrParser(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("e")) {
			this.childHandler = new MathElementHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		this.element = new Division();
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onEndElement(String, String)
	 */
	@Override
	public final void onEndElement(final String uri, final String localName) {
		ChartNode content;

		// The key comes from the finished node's own name, not from localName. A null node, or a
		// name other than "barPr" or "e", adds nothing to the Division.
		content = this.childHandler.getElement();
		if (content != null) {
			if (content.name.equalsIgnoreCase("barPr")) {
				this.element.add("barPr", content);
			} else if (content.name.equalsIgnoreCase("e")) {
				this.element.add("e", content);
			}
		}
	}
}
