/*
 * Builds a plain ChartNode for one data label. The show flags, idx, delete and dLblPos children
 * each carry a val attribute, which is stored as a string property of the same name. txPr, tx and
 * layout are parsed by their own handlers and, like any unknown child, attached under their local
 * name when they end. onElement must run before the children so that element exists.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;

import org.xml.sax.Attributes;

/**
 * Parses an individual c:dLbl element.
 */
public final class DataLabelHandler extends ElementHandler {

	public DataLabelHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, final Attributes attrs) {

		String val;

		// Flag values are kept exactly as written, for example 1 or true, with no conversion to
		// boolean.
		if (localName.equalsIgnoreCase("showLegendKey")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("showLegendKey", val);
			}

		} else if (localName.equalsIgnoreCase("showVal")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("showVal", val);
			}

		} else if (localName.equalsIgnoreCase("showCatName")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("showCatName", val);
			}

		} else if (localName.equalsIgnoreCase("showSerName")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("showSerName", val);
			}

		} else if (localName.equalsIgnoreCase("showPercent")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("showPercent", val);
			}
		} else if (localName.equalsIgnoreCase("showBubbleSize")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("showBubbleSize", val);
			}
		} else if (localName.equalsIgnoreCase("idx")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("idx", val);
			}
		} else if (localName.equalsIgnoreCase("delete")) {

			if (attrs != null) {
				val = attrs.getValue("val");
				if (val != null) {
					element.setProperty("delete", val);
				}
			}

		} else if (localName.equalsIgnoreCase("txPr")) {
			// txPr, tx and layout hold nested markup, so they get dedicated handlers instead of a
			// val property.
			childHandler = new TextBodyHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("tx")) {
			childHandler = new SeriesTextHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("layout")) {
			childHandler = new LayoutHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("dLblPos")) {
			// dLblPos is stored like the flags, as the raw val string.
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("dLblPos", val);
			}
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onEndElement(String localName, String qName) {
		// If the child handler returns null, the label gets no entry for that child.
		com.quaviza.core.ChartNode node = childHandler.getElement();
		if (node != null) {
			element.putChild(localName, node);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new ChartNode();
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {

	}
}
