/*
 * Builds a Graphic node for a graphic element, passing graphicData children to GraphicDataHandler
 * and appending each finished, non-null child node in order. Other child elements are given no
 * handler here, and text content is ignored.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Graphic;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class GraphicHandler extends ElementHandler
{
    public GraphicHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        // Only graphicData is delegated; no other child name creates a handler in this method.
        if (name.equalsIgnoreCase("graphicData"))
        {
            this.childHandler = new GraphicDataHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        this.element = new Graphic();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        this.element.addChild(childElement);
    }

    @Override
    public final void onCharacters(char[] buffer, int offset, int length) {}
}
