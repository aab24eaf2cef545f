/*
 * Builds a GraphicFrame node from a graphicFrame element, giving nvGraphicFramePr, xfrm and
 * graphic their own handlers and every other child a generic named handler. As each child ends,
 * its node is stored under a fixed key chosen by the node's name. A node named graphicData or
 * graphic goes under the graphic key, and a node with any other name is not attached. Character
 * data inside the frame is ignored.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.GraphicFrame;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GraphicFrameHandler extends ElementHandler
{
    public GraphicFrameHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("nvGraphicFramePr"))
        {
            this.childHandler = new GraphicFrameNvHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("xfrm"))
        {
            this.childHandler = new TransformHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("graphic"))
        {
            this.childHandler = new GraphicHandler(this.context);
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
        this.element = new GraphicFrame();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // Example: a child node named XFRM matches without regard to case and is stored under the
        // key xfrm; a node named extLst matches no branch and is not attached to the frame.
        if (childElement.name.equalsIgnoreCase("nvGraphicFramePr")) {
            this.element.putChild("nvGraphicFramePr", childElement);
        } else if (childElement.name.equalsIgnoreCase("xfrm")) {
            this.element.putChild("xfrm", childElement);
        } else if (childElement.name.equalsIgnoreCase("graphicData")) {
            this.element.putChild("graphic", childElement);
        } else if (childElement.name.equalsIgnoreCase("graphic")) {
            this.element.putChild("graphic", childElement);
        }
    }

    /**
     * Text between child elements is discarded; the frame keeps only element children.
     */
    @Override
    public final void onCharacters(char[] buffer, int offset, int length) {}
}
