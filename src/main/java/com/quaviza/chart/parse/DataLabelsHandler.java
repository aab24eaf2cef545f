/*
 * Builds a DataLabels node. Settings given in val attributes are stored as string properties. Each
 * dLbl child is parsed by DataLabelHandler, txPr by TextBodyHandler and any other child by the
 * generic handler. The nodes these handlers produce are attached when each child ends.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.DataLabels;

import org.xml.sax.Attributes;

/**
 * 
 * Parses the c:dLbls element
 * <p>
 * Each &lt;c:dLbl&gt; subelement is added to the element's children.
 * </p>
 * 
 */
public final class DataLabelsHandler extends ElementHandler {

	public DataLabelsHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, final Attributes attrs) {

		String val;

		// A child without a val attribute sets no property, so that flag is simply absent from the
		// node.
		if (localName.equalsIgnoreCase("showLegendKey")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("showLegendKey", val);
			}

		} else if (localName.equalsIgnoreCase("dLblPos")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("dLblPos", val);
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
		} else if (localName.equalsIgnoreCase("dLbl")) {
			// Each dLbl gets a fresh DataLabelHandler, so labels do not share parsing state with
			// one another.
			childHandler = new DataLabelHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("txPr")) {
			childHandler = new TextBodyHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new DataLabels();
	}

	@Override
	public void onEndElement(String localName, String qName) {

		com.quaviza.core.ChartNode node = childHandler.getElement();

		if (node != null) {
			// Individual labels are added one at a time with addChild instead of being keyed by
			// name. txPr and unknown children are stored by name with putChild.
			if (localName.equalsIgnoreCase("dLbl")) {
				element.addChild(node);
			} else {
				element.putChild(localName, node);
			}
		}

	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {

	}
}
