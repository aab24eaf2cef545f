/*
 * Builds a HiLowLines node for a legend element. legendPos and overlay are stored as string
 * properties taken from their val attributes. layout, spPr and txPr are parsed by LayoutHandler,
 * ShapePropertiesHandler and TextBodyHandler, and any other child by the generic handler. The
 * nodes those handlers produce are stored under the child's local name.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.HiLowLines;

import org.xml.sax.Attributes;

/**
 * 
 * Parses a c:legend element.
 * 
 */
public final class LegendHandler extends ElementHandler {

	public LegendHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, Attributes attrs) {

		String val = null;

		if (localName.equalsIgnoreCase("legendPos")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("legendPos", val);
			}
			// legendPos returns early. overlay runs to the end of the method instead, which has
			// the same effect because nothing follows the branch chain.
			return;
		} else if (localName.equalsIgnoreCase("overlay")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("overlay", val);
			}
		} else if (localName.equalsIgnoreCase("layout")) {
			childHandler = new LayoutHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("spPr")) {
			childHandler = new ShapePropertiesHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		} else if (localName.equalsIgnoreCase("txPr")) {
			childHandler = new TextBodyHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}else {
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}
	
	@Override
	public void onElement(String name, Attributes attributes) {
		element = new HiLowLines();
	}

	@Override
	public void onEndElement(String localName, String qName) {
		
		// Each start tag for a nested child replaces childHandler, so this reads the handler of
		// the child started most recently.
		com.quaviza.core.ChartNode node = childHandler.getElement();
		if (node != null) {
			element.putChild(localName, node);
		}
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {

	}
}
