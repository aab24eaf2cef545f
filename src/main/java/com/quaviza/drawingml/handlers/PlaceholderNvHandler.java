/*
 * Builds a TableColumn node from an nvPr-style element. A ph child is given NoOpHandler and every
 * other child NamedElementHandler, and each non-null child node is stored under the namespace URI
 * of the element that ended. Whether a ph child adds a node depends on what NoOpHandler's
 * getElement returns.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.TableColumn;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class PlaceholderNvHandler extends ElementHandler
{
    public PlaceholderNvHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("ph")) {
            this.childHandler = new NoOpHandler(this.context);
        } else {
            this.childHandler = new NamedElementHandler(this.context);
        }
        this.childHandler.beginChild(namespace, name, qname, attributes);
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        this.element = new TableColumn();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        this.element.putChild(namespace, childElement);
    }
}
