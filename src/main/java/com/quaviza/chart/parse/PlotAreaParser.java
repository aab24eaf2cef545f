/*
 * Assembles a PlotAreaNode from the plot area's children. onStartElement picks a handler for each
 * child: the fourteen chart-group names go to ChartTypeHandler; axes go to CatAxisHandler,
 * ValAxisHandler or SerAxisHandler; layout goes to LayoutHandler; spPr goes to
 * ShapePropertiesHandler; and anything else goes to NamedElementHandler. onEndElement then tags
 * the finished node with a type constant from Namespaces, adding a chartType attribute for chart
 * groups. It appends chart groups, axes and layout so they keep document order, while spPr and
 * unknown children are stored with putChild instead.
 */
package com.quaviza.chart.parse;

import com.quaviza.chart.series.PlotAreaNode;
import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.Namespaces;
import com.quaviza.drawingml.handlers.ShapePropertiesHandler;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses the plot area — handles chart type elements (barChart, lineChart, etc.),
 * axis elements (catAx, dateAx, valAx, serAx), layout, and spPr.
 */
public final class PlotAreaParser extends ElementHandler {
    public PlotAreaParser(ParseContext context) {
        super(context);
    }

    @Override
    public void onStartElement(String nsURI, String localName, String qualifiedName, Attributes atts) {
        // The test is negated: the block runs for names that are none of the fourteen chart
        // groups, while a chart group skips it and reaches ChartTypeHandler at the end. A chart
        // name missing from this list is parsed by NamedElementHandler. A chart name missing from
        // onEndElement is stored with putChild, without chartType or type.
        if (!localName.equalsIgnoreCase("barChart") &&
                !localName.equalsIgnoreCase("bar3DChart") &&
                !localName.equalsIgnoreCase("lineChart") &&
                !localName.equalsIgnoreCase("line3DChart") &&
                !localName.equalsIgnoreCase("pieChart") &&
                !localName.equalsIgnoreCase("pie3DChart") &&
                !localName.equalsIgnoreCase("areaChart") &&
                !localName.equalsIgnoreCase("area3DChart") &&
                !localName.equalsIgnoreCase("scatterChart") &&
                !localName.equalsIgnoreCase("doughnutChart") &&
                !localName.equalsIgnoreCase("radarChart") &&
                !localName.equalsIgnoreCase("bubbleChart") &&
                !localName.equalsIgnoreCase("stockChart") &&
                !localName.equalsIgnoreCase("ofPieChart")) {
            // dateAx shares CatAxisHandler with catAx, and onEndElement gives both the same
            // category-axis type, so after parsing the type alone does not tell them apart.
            if (localName.equalsIgnoreCase("catAx") || localName.equalsIgnoreCase("dateAx")) {
                this.childHandler = new CatAxisHandler(this.context);
                this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
                return;
            }
            if (localName.equalsIgnoreCase("valAx")) {
                this.childHandler = new ValAxisHandler(this.context);
                this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
                return;
            }
            // serAx uses SerAxisHandler and is later given a type of its own.
            if (localName.equalsIgnoreCase("serAx")) {
                this.childHandler = new SerAxisHandler(this.context);
                this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
                return;
            }
            if (localName.equalsIgnoreCase("layout")) {
                this.childHandler = new LayoutHandler(this.context);
                this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
                return;
            }
            // spPr has no branch in onEndElement, so its node falls through to putChild under the
            // first argument instead of being appended.
            if (localName.equalsIgnoreCase("spPr")) {
                this.childHandler = new ShapePropertiesHandler(this.context);
                this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
                return;
            }
            this.childHandler = new NamedElementHandler(this.context);
            this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
            return;
        }
        // Reached only for the fourteen chart-group names tested above.
        this.childHandler = new ChartTypeHandler(this.context);
        this.childHandler.beginChild(nsURI, localName, qualifiedName, atts);
    }

    @Override
    public void onElement(String nsURI, Attributes atts) {
        // Created before any child is handled; every branch of onEndElement appends to or puts
        // into this node.
        this.element = new PlotAreaNode();
    }

    /**
     * Text directly inside the plot area is ignored.
     */
    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onEndElement(String nsURI, String local_name) {
        // Uses the handler chosen by the most recent onStartElement; a null node means the child
        // produced nothing, and it is dropped.
        ChartNode node = this.childHandler.getElement();
        if (node != null) {
            // Each chart branch records the matched name as chartType before setting type. For
            // example, an end for lineChart yields a node with chartType lineChart and type
            // typeChartGroup, appended after any earlier groups. The name is written in the fixed
            // case shown, not the case of the argument, so BARCHART still gives chartType
            // barChart.
            if (nsURI.equalsIgnoreCase("barChart")) {
                node.setAttribute("chartType", "barChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("bar3DChart")) {
                node.setAttribute("chartType", "bar3DChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("lineChart")) {
                node.setAttribute("chartType", "lineChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("line3DChart")) {
                node.setAttribute("chartType", "line3DChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("pieChart")) {
                node.setAttribute("chartType", "pieChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("pie3DChart")) {
                node.setAttribute("chartType", "pie3DChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("scatterChart")) {
                node.setAttribute("chartType", "scatterChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("areaChart")) {
                node.setAttribute("chartType", "areaChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("area3DChart")) {
                node.setAttribute("chartType", "area3DChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("doughnutChart")) {
                node.setAttribute("chartType", "doughnutChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("radarChart")) {
                node.setAttribute("chartType", "radarChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("bubbleChart")) {
                node.setAttribute("chartType", "bubbleChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("stockChart")) {
                node.setAttribute("chartType", "stockChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("ofPieChart")) {
                node.setAttribute("chartType", "ofPieChart");
                node.type = Namespaces.typeChartGroup;
                this.element.appendChild(node);
                return;
            }
            // Axes and layout get a type constant but no chartType attribute, and each is appended
            // as its own child rather than stored under a key, so each valAx is added separately.
            if (nsURI.equalsIgnoreCase("valAx")) {
                node.type = Namespaces.typeValueAxis;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("catAx") || nsURI.equalsIgnoreCase("dateAx")) {
                node.type = Namespaces.typeCategoryAxis;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("serAx")) {
                node.type = Namespaces.typeSeriesAxis;
                this.element.appendChild(node);
                return;
            }
            if (nsURI.equalsIgnoreCase("layout")) {
                node.type = Namespaces.typeLayout;
                this.element.appendChild(node);
                return;
            }
            // Every name without a branch above, including spPr and unknown elements, is stored by
            // name with putChild.
            this.element.putChild(nsURI, node);
        }
    }
}
