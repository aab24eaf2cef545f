/*
 * Builds a ChartElementNode by sending each known child to its own parser: plotArea to
 * PlotAreaParser, title to TitleHandler, legend to LegendHandler and view3D to View3DHandler.
 * onElement must run first, because the other methods write into element. Each start tag replaces
 * childHandler. At the end tag, the node that handler built is stored under the tag's local name.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.core.ParseContext;
import com.quaviza.chart.series.ChartElementNode;

import org.xml.sax.Attributes;

/**
 * Parses an element with a plot area, title, legend and 3D view.
 */
public final class ChartElementHandler extends ElementHandler {

	public ChartElementHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, final Attributes attrs) {

		if (localName.equalsIgnoreCase("plotArea")) {
			childHandler = new PlotAreaParser(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);

		} else if (localName.equalsIgnoreCase("title")) {

			childHandler = new TitleHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);

		} else if (localName.equalsIgnoreCase("legend")) {
			childHandler = new LegendHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
			
		} else if (localName.equalsIgnoreCase("view3D")) {
			childHandler = new View3DHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
			
		} else {
			// Other children get a NamedElementHandler, so onEndElement still has a handler to
			// read a node from.
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes){

		element = new ChartElementNode();
	}
	
	@Override
	public void onEndElement(String localName, String qName) {

		com.quaviza.core.ChartNode node = childHandler.getElement();

		if (node != null) {
			element.putChild(localName, node);
		}
	}

	@Override
	public void onCharacters(char[] chars, int start, int length) {

	}
}
