/*
 * Builds a NonVisualFrame node from a frame's non-visual properties element. cNvPr is parsed by
 * GeometryListHandler, nvPr by PlaceholderNvHandler and cNvGraphicFramePr by EffectListHandler,
 * and anything else falls back to NamedElementHandler. When each child ends, nodes named cNvPr or
 * nvPr are stored under those keys and every other non-null node is appended in document order.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.NonVisualFrame;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GraphicFrameNvHandler extends ElementHandler
{
    public GraphicFrameNvHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("cNvPr"))
        {
            this.childHandler = new GeometryListHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("nvPr"))
        {
            this.childHandler = new PlaceholderNvHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("cNvGraphicFramePr"))
        {
            this.childHandler = new EffectListHandler(this.context);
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
        // The NonVisualFrame must exist before any child ends, since onEndElement writes every
        // collected node into it.
        this.element = new NonVisualFrame();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // Only cNvPr and nvPr get keyed slots; a node with any other name, such as one named
        // cNvGraphicFramePr, takes the append path.
        if (childElement.name.equalsIgnoreCase("cNvPr")) {
            this.element.putChild("cNvPr", childElement);
        } else if (childElement.name.equalsIgnoreCase("nvPr")) {
            this.element.putChild("nvPr", childElement);
        } else {
            this.element.addChild(childElement);
        }
    }
}
