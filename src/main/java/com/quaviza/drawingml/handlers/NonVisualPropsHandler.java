/*
 * Builds a TableRow node from a non-visual properties element, sending nvPr to
 * PlaceholderNvHandler, cNvPr to GeometryListHandler and anything else to NamedElementHandler.
 * Every finished, non-null child node is stored with putChild keyed by the namespace URI of the
 * element that ended, not by its local name.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.TableRow;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class NonVisualPropsHandler extends ElementHandler
{
    public NonVisualPropsHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("nvPr"))
        {
            this.childHandler = new PlaceholderNvHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("cNvPr"))
        {
            this.childHandler = new GeometryListHandler(this.context);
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
        this.element = new TableRow();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // Example: cNvPr and nvPr in the same namespace both call putChild with that one URI, so
        // the key does not tell them apart.
        this.element.putChild(namespace, childElement);
    }
}
