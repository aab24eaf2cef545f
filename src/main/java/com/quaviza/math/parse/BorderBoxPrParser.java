/*
 * Builds the properties node of a border box. onElement creates an Italic, onStartElement picks
 * one of nine handlers by the child's local name, and onEndElement stores the node that handler
 * built on the Italic under the matching name. The parsing of each flag is left to its handler;
 * this class only routes and collects. Names match case-insensitively, and unlisted children are
 * neither parsed nor stored.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.format.tag.Italic;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parsing handler for border box props.
 * 
 *
 */
public final class BorderBoxPrParser extends ElementHandler {

	/**
	 * Creates parser.
	 * 
	 * @param aContext parse context
	 */
	public BorderBoxPrParser(final ParseContext aContext) {
		super(aContext);
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onStartElement(String, String,
	 *      String, Attributes)
	 */
	@Override
	public final void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attributes) {
		// The four hide flags each get a handler of matching name. The strike flags go to
		// BoxHandler for "strikeBLTR", BorderBoxHandler for "strikeH", StrikeTlbrHandler and
		// StrikeVHandler. The key used later comes from the built node's name, not from the
		// handler class chosen here.
		if (localName.equalsIgnoreCase("hideTop")) {
			this.childHandler = new HideTopHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("hideBot")) {
			this.childHandler = new HideBotHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("hideLeft")) {
			this.childHandler = new HideLeftHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("hideRight")) {
			this.childHandler = new HideRightHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("strikeBLTR")) {
			this.childHandler = new BoxHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("strikeH")) {
			this.childHandler = new BorderBoxHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("strikeTLBR")) {
			this.childHandler = new StrikeTlbrHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("strikeV")) {
			this.childHandler = new StrikeVHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("ctrlPr")) {
			this.childHandler = new ControlPropsHandler(this.context);
			this.childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onElement(String, Attributes)
	 */
	@Override
	public final void onElement(final String qName, final Attributes attributes) {
		this.element = new Italic();
	}

	/**
	 * @see com.quaviza.xml.ElementHandler#onEndElement(String, String)
	 */
	@Override
	public final void onEndElement(final String uri, final String localName) {
		ChartNode content;

		// The chain below needs one branch for each name dispatched above. A name handled in
		// onStartElement but missing here would be parsed and then dropped without notice. Because
		// equalsIgnoreCase compares whole strings, the order of the branches does not change which
		// one matches.
		content = this.childHandler.getElement();
		if (content != null) {
			if (content.name.equalsIgnoreCase("hideTop")) {
				this.element.add("hideTop", content);
			} else if (content.name.equalsIgnoreCase("hideBot")) {
				this.element.add("hideBot", content);
			} else if (content.name.equalsIgnoreCase("hideLeft")) {
				this.element.add("hideLeft", content);
			} else if (content.name.equalsIgnoreCase("hideRight")) {
				this.element.add("hideRight", content);
			} else if (content.name.equalsIgnoreCase("strikeBLTR")) {
				this.element.add("strikeBLTR", content);
			} else if (content.name.equalsIgnoreCase("strikeH")) {
				this.element.add("strikeH", content);
			} else if (content.name.equalsIgnoreCase("strikeTLBR")) {
				this.element.add("strikeTLBR", content);
			} else if (content.name.equalsIgnoreCase("strikeV")) {
				this.element.add("strikeV", content);
			} else if (content.name.equalsIgnoreCase("ctrlPr")) {
				// "ctrlPr" is built by the same ControlPropsHandler that BarPrParser uses, and it
				// is stored under the same key.
				this.element.add("ctrlPr", content);
			}
		}
	}
}
