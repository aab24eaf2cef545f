/*
 * Builds a GroupProps node for a group's shape-property element and records its bwMode attribute
 * when one is present. The transform goes to TransformHandler, and each fill variant (noFill,
 * solidFill, gradFill, blipFill, pattFill, grpFill) goes to its own fill handler, with
 * NamedElementHandler for anything else. Each finished child node is stored with putChild keyed by
 * the namespace URI of the element that ended, not by its name, so children from the same
 * namespace share one key.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.GroupProps;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.ColorListHandler;
import com.quaviza.drawingml.fill.ColorTransformHandler;
import com.quaviza.drawingml.fill.GradientHandler;
import com.quaviza.drawingml.fill.GroupFillHandler;
import com.quaviza.drawingml.fill.PatternFillHandler;

import org.xml.sax.Attributes;

public final class GroupPropsHandler extends ElementHandler
{
    public GroupPropsHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("xfrm"))
        {
            this.childHandler = new TransformHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("noFill"))
        {
            this.childHandler = new ColorTransformHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("solidFill"))
        {
            this.childHandler = new ColorListHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("gradFill"))
        {
            this.childHandler = new GradientHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("blipFill"))
        {
            this.childHandler = new BlipFillHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("pattFill"))
        {
            this.childHandler = new PatternFillHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("grpFill"))
        {
            this.childHandler = new GroupFillHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else
        {
            this.childHandler = new NamedElementHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        this.element = new GroupProps();
        // The one-argument getValue looks up bwMode by qualified name; when the attribute is
        // absent it returns null, and the node gets no bwMode attribute.
        String attr = attributes.getValue("bwMode");
        if (attr != null) {
            this.element.setAttribute("bwMode", attr);
        }
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // Example: xfrm and solidFill children in the same namespace URI both call putChild with
        // that URI as their key.
        this.element.putChild(namespace, childElement);
    }
}
