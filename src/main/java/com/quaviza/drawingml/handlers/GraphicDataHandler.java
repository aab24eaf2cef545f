/*
 * Builds a GraphicData node from a graphicData element by sending each nested element to a handler
 * chosen by its local name, compared without regard to case. Tables, AlternateContent, OLE
 * objects, pictures, wsp shapes and the wgp, wpc and lockedCanvas containers go to handlers;
 * relIds and chart children are built directly as Outline and ChartNode nodes and appended during
 * the start event. When a delegated child ends, its finished node is appended in document order,
 * so GraphicData holds an ordered list rather than named slots. onElement must run first, because
 * every branch writes into this.element.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.Namespaces;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.GraphicData;
import com.quaviza.core.drawing.Outline;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GraphicDataHandler extends ElementHandler
{
    public GraphicDataHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qualifiedName, Attributes attributes)
    {
        // A tbl child is parsed only by the generic NamedElementHandler, so a table inside
        // graphicData is kept as a named node without table-specific parsing.
        if (name.equalsIgnoreCase("tbl"))
        {
            this.childHandler = null;
            if (this.childHandler == null) {
                this.childHandler = new NamedElementHandler(this.context);
            }
            this.childHandler.beginChild(namespace, name, qualifiedName, attributes);
        }
        else if (name.equalsIgnoreCase("relIds"))
        {
            // relIds is not delegated: an Outline node named relIds receives a copy of the
            // element's attributes and is added to the GraphicData right away, before any end
            // event.
            Outline element = new Outline();
            element.name = name;
            copyAttributes(element, attributes);
            if (this.context != null)
            {
                // The diagram relationship ids are read but not resolved; the diagram node stays empty.
                attributes.getValue(Namespaces.namespaceUri(2), "dm");
                attributes.getValue(Namespaces.namespaceUri(2), "cs");
                attributes.getValue(Namespaces.namespaceUri(2), "qs");
                attributes.getValue(Namespaces.namespaceUri(2), "lo");
                element.putChild("diagram_node", null);
            }
            this.element.addChild(element);
        }
        else if (name.equalsIgnoreCase("AlternateContent"))
        {
            this.childHandler = new AlternateContentHandler(this.context);
            this.childHandler.beginChild(namespace, name, qualifiedName, attributes);
        }
        else if (name.equalsIgnoreCase("chart"))
        {
            // Chart references are not followed here: a ChartNode carrying the element's name and
            // copied attributes is appended to the GraphicData straight away.
            ChartNode chartRef = new ChartNode();
            chartRef.name = name;
            copyAttributes(chartRef, attributes);
            attributes.getValue(Namespaces.namespaceUri(2), "id");
            this.element.addChild(chartRef);
        }
        else if (name.equalsIgnoreCase("oleObj"))
        {
            this.childHandler = new OleObjectHandler(this.context);
            this.childHandler.beginChild(namespace, name, qualifiedName, attributes);
        }
        else if (name.equalsIgnoreCase("pic"))
        {
            this.childHandler = new PictureHandler(this.context);
            this.childHandler.beginChild(namespace, name, qualifiedName, attributes);
        }
        else if (name.equalsIgnoreCase("wsp"))
        {
            this.childHandler = new ShapeHandler(this.context);
            this.childHandler.beginChild(namespace, name, qualifiedName, attributes);
        }
        else if (name.equalsIgnoreCase("wgp")
                || name.equalsIgnoreCase("wpc")
                || name.equalsIgnoreCase("lockedCanvas"))
        {
            this.childHandler = new GroupShapeHandler(this.context);
            this.childHandler.beginChild(namespace, name, qualifiedName, attributes);
        }
        else
        {
            // Any other element name falls back to NamedElementHandler, so unknown content is kept
            // as a generic named node rather than dropped.
            this.childHandler = new NamedElementHandler(this.context);
            this.childHandler.beginChild(namespace, name, qualifiedName, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        // A fresh GraphicData is created for each graphicData element, and both the direct
        // branches and onEndElement add their children to it.
        this.element = new GraphicData();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        // A null node from the child handler means nothing is kept; otherwise the node is appended
        // in arrival order with no keyed slot.
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        this.element.addChild(childElement);
    }
}
