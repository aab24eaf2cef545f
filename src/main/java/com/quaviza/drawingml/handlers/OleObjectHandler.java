/*
 * Builds a GroupRow node from an OLE object element and reads the element's attributes through
 * readAttributes when it starts. A pic child is parsed by PictureHandler and stored under the pic
 * key; other children use NamedElementHandler and are appended in document order.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.GroupRow;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class OleObjectHandler extends ElementHandler
{
    public OleObjectHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("pic")) {
            this.childHandler = new PictureHandler(this.context);
        } else {
            this.childHandler = new NamedElementHandler(this.context);
        }
        this.childHandler.beginChild(namespace, name, qname, attributes);
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        this.element = new GroupRow();
        readAttributes(attributes);
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // Example: an OLE object with a pic child and one unknown child ends up with pic under its
        // key and the unknown node in the appended list.
        if (childElement.name.equalsIgnoreCase("pic")) {
            this.element.putChild("pic", childElement);
        } else {
            this.element.addChild(childElement);
        }
    }
}
