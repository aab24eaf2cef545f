/*
 * Builds a Placeholder node from an element that wraps OLE objects, controls or drawing content.
 * oleObj and control both go to OleObjectHandler, sp to ShapeHandler, pic to PictureHandler and
 * twoCellAnchor to the sheet-drawing TwoCellAnchorHandler, and anything else uses
 * NamedElementHandler. Every non-null child node is stored under the namespace URI of the element
 * that ended.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Placeholder;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.xlsx.parse.drawing.TwoCellAnchorHandler;

import org.xml.sax.Attributes;

public final class OleControlHandler extends ElementHandler
{
    public OleControlHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("oleObj") || name.equalsIgnoreCase("control"))
        {
            this.childHandler = new OleObjectHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equals("sp"))
        {
            this.childHandler = new ShapeHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("pic"))
        {
            this.childHandler = new PictureHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("twoCellAnchor"))
        {
            // A sheet drawing's AlternateContent holds a whole anchor (an equation)
            this.childHandler = new TwoCellAnchorHandler(this.context);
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
        this.element = new Placeholder();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        // A null node is skipped; a non-null node is keyed by namespace URI rather than by element
        // name.
        if (childElement != null) {
            this.element.putChild(namespace, childElement);
        }
    }
}
