/*
 * Builds a TextBody node from a text body element. p children go to ParagraphHandler, lstStyle to
 * ShapeBaseHandler, bodyPr to BodyPropertiesHandler, and anything else to NamedElementHandler.
 * When a child ends, lstStyle and bodyPr nodes are filed under those fixed keys, while paragraphs
 * and other children go through the single-argument addChild with no key.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.TextBody;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Handler for generating {@link TextBody} chart node.
 * Adds different handlers to process child element if any </br>
 * Parses the following XML elements:
 * <ul>
 * <li>a:bodyPr</li>
 * <li>a:lstStyle</li>
 * <li>a:p</li>
 * </ul>
 * 
 *
 */
public final class TextBodyHandler extends ElementHandler {

	public TextBodyHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) {
		// Dispatch is by local name, ignoring case. The single beginChild call after the branches
		// serves every case.
		if (localName.equalsIgnoreCase("p")) {
			this.childHandler = new ParagraphHandler(this.context);
		} else if (localName.equalsIgnoreCase("lstStyle")) {
			this.childHandler = new ShapeBaseHandler(this.context);
		} else if (localName.equalsIgnoreCase("bodyPr")) {
			this.childHandler = new BodyPropertiesHandler(this.context);
		} else {
			this.childHandler = new NamedElementHandler(this.context);
		}
		this.childHandler.beginChild(namespaceUri, localName, qName, attributes);
	}

	@Override
	public void onElement(String namespaceUri, final Attributes attributes) {
		this.element = new TextBody();
	}

	@Override
	public void onEndElement(String namespaceUri, String localName) {
		ChartNode childNode = this.childHandler.getElement();
		if (childNode != null) {
			// The key is chosen from the finished node's name, so a node named BodyPr is still
			// filed under bodyPr.
			if (childNode.name.equalsIgnoreCase("lstStyle")) {
				this.element.addChild("lstStyle", childNode);
			} else if (childNode.name.equalsIgnoreCase("bodyPr")) {
				this.element.addChild("bodyPr", childNode);
			} else {
				this.element.addChild(childNode);
			}
		}
	}

	@Override
	public void onCharacters(char[] c, int start, int length) {
	}

}
