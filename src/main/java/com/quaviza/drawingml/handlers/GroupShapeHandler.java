/*
 * Builds a GroupShape node from a group element and recursively parses its members. Non-visual
 * properties, group properties, shapes (sp or wsp), nested groups, graphic frames, pictures and
 * connectors each get a dedicated handler, AlternateContent gets its own handler, and all other
 * children get a generic one. When a child ends, nodes named nvGrpSpPr, grpSpPr, cNvPr or
 * cNvGrpSpPr are stored under those keys. Member shapes and any other nodes are appended in
 * document order.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.GroupShape;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GroupShapeHandler extends ElementHandler
{
    public GroupShapeHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("nvGrpSpPr"))
        {
            this.childHandler = new GroupNvHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("cNvPr"))
        {
            this.childHandler = new GeometryListHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("grpSpPr"))
        {
            this.childHandler = new GroupPropsHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("sp") || name.equalsIgnoreCase("wsp"))
        {
            this.childHandler = new ShapeHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("grpSp"))
        {
            // A nested group gets a new handler instance, so its children are collected on the
            // inner GroupShape and only the finished inner node is appended here.
            this.childHandler = new GroupShapeHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("graphicFrame"))
        {
            this.childHandler = new GraphicFrameHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("pic"))
        {
            this.childHandler = new PictureHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("cxnSp"))
        {
            this.childHandler = new ConnectorShapeHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else
        {
            // AlternateContent is checked inside the fallback branch, so it still gets
            // AlternateContentHandler rather than the generic handler.
            if (name.equalsIgnoreCase("AlternateContent")) {
                this.childHandler = new AlternateContentHandler(this.context);
            } else {
                this.childHandler = new NamedElementHandler(this.context);
            }
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        this.element = new GroupShape();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // Example: a child node named grpSpPr goes under the grpSpPr key, while a node named sp
        // matches none of these names and is appended.
        if (childElement.name.equalsIgnoreCase("nvGrpSpPr"))
        {
            this.element.putChild("nvGrpSpPr", childElement);
        }
        else if (childElement.name.equalsIgnoreCase("grpSpPr"))
        {
            this.element.putChild("grpSpPr", childElement);
        }
        else if (childElement.name.equalsIgnoreCase("cNvPr"))
        {
            this.element.putChild("cNvPr", childElement);
        }
        else if (childElement.name.equalsIgnoreCase("cNvGrpSpPr"))
        {
            this.element.putChild("cNvGrpSpPr", childElement);
        }
        else
        {
            this.element.addChild(childElement);
        }
    }
}
