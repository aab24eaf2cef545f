/*
 * Builds a ChartGroup node for one chart type element. Simple settings arrive as child elements
 * with a val attribute and are copied onto the group as string properties named after the child.
 * Series, data labels and drop lines are parsed by their own handlers and attached at their end
 * tags. Each axId becomes a separate value node. onElement has to create the group before any
 * child start tag, because every branch writes into element.
 */
package com.quaviza.chart.parse;

import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.core.ParseContext;

import org.xml.sax.Attributes;

/**
 * Parses a chart type element: its series, data labels, drop lines,
 * axis ids and the settings given in val attributes.
 */
public final class ChartTypeHandler extends ElementHandler {

	public ChartTypeHandler(final ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, final Attributes attrs) {

		String val;

		// Every ser child is parsed with ScatterSeriesHandler, whatever kind of chart this group
		// describes.
		if (localName.equalsIgnoreCase("ser")) {
			childHandler = new ScatterSeriesHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
			
		} else if (localName.equalsIgnoreCase("dLbls")) {
			childHandler = new DataLabelsHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
			
		} else if (localName.equalsIgnoreCase("barDir")) {
			// The val text is copied as it stands, with no check of its content. A child without
			// val sets no property at all.
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("barDir", val);
			}

		} else if (localName.equalsIgnoreCase("grouping")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("grouping", val);
			}

		} else if (localName.equalsIgnoreCase("marker")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("marker", val);
			}
		} else if (localName.equalsIgnoreCase("radarStyle")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("radarStyle", val);
			}
		} else if (localName.equalsIgnoreCase("scatterStyle")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("scatterStyle", val);
			}
		} else if (localName.equalsIgnoreCase("axId")) {
			// Axis ID
			val = attrs.getValue("val");
			// Each axId becomes its own node, added in document order, so a group with two axes
			// (val 10 and val 20) gets two axId children. Unlike the settings above, a missing val
			// still produces a node, with a null value.
			com.quaviza.core.ChartNode node = new com.quaviza.core.ChartNode();
			node.name = "axId";
			node.value = val;
			node.type = com.quaviza.core.Namespaces.valueType;
			element.addChild(node);
			
		} else if (localName.equalsIgnoreCase("gapWidth")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("gapWidth", val);
			}
		} else if (localName.equalsIgnoreCase("overlap")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("overlap", val);
			}

		} else if (localName.equalsIgnoreCase("gapDepth")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("gapDepth", val);
			}

		} else if (localName.equalsIgnoreCase("shape")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("shape", val);
			}

		} else if (localName.equalsIgnoreCase("varyColors")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("varyColors", val);
			}

		} else if (localName.equalsIgnoreCase("firstSliceAng")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("firstSliceAng", val);
			}
		} else if (localName.equalsIgnoreCase("holeSize")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("holeSize", val);
			}
		} else if (localName.equalsIgnoreCase("ofPieType")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("ofPieType", val);
			}
		} else if (localName.equalsIgnoreCase("secondPieSize")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("secondPieSize", val);
			}
		} else if (localName.equalsIgnoreCase("splitType")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("splitType", val);
			}
		} else if (localName.equalsIgnoreCase("splitPos")) {
			val = attrs.getValue("val");
			if (val != null) {
				element.setProperty("splitPos", val);
			}

		} else if (localName.equalsIgnoreCase("dropLines")) {
			childHandler = new DropLinesHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
			
		} else {
			// Unknown children fall back to the generic handler, so their end tag can still
			// collect a node.
			childHandler = new NamedElementHandler(context);
			childHandler.beginChild(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElement(String name, Attributes attributes) {
		element = new com.quaviza.chart.series.ChartGroup();
	}
	
	@Override
	public void onEndElement(String localName, String qName) {

		com.quaviza.core.ChartNode node = childHandler.getElement();

		if (node != null) {

			// Series are tagged with the series type and added one by one with addChild. Every
			// other child is keyed by its name with putChild.
			if (localName.equalsIgnoreCase("ser")) {
				node.type = com.quaviza.core.Namespaces.seriesType;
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
