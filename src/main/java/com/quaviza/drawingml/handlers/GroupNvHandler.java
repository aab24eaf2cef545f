/*
 * Builds a TableCell node from a group's non-visual properties element. cNvPr goes to
 * GeometryListHandler, nvPr to PlaceholderNvHandler, and cNvGrpSpPr along with any unknown child
 * to NamedElementHandler. Finished child nodes named cNvPr, cNvGrpSpPr or nvPr are stored under
 * those keys; others are appended in document order.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.TableCell;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GroupNvHandler extends ElementHandler
{
    public GroupNvHandler(ParseContext context)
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
        else if (name.equalsIgnoreCase("cNvGrpSpPr"))
        {
            this.childHandler = new NamedElementHandler(this.context);
            this.childHandler.beginChild(namespace, name, qname, attributes);
        }
        else if (name.equalsIgnoreCase("nvPr"))
        {
            this.childHandler = new PlaceholderNvHandler(this.context);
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
        // The node built for this element is a TableCell, and the keyed and appended children
        // below are stored on it.
        this.element = new TableCell();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // Name matching ignores case, so a node named cnvpr also lands under the cNvPr key.
        if (childElement.name.equalsIgnoreCase("cNvPr"))
        {
            this.element.putChild("cNvPr", childElement);
        }
        else if (childElement.name.equalsIgnoreCase("cNvGrpSpPr"))
        {
            this.element.putChild("cNvGrpSpPr", childElement);
        }
        else if (childElement.name.equalsIgnoreCase("nvPr"))
        {
            this.element.putChild("nvPr", childElement);
        }
        else
        {
            this.element.addChild(childElement);
        }
    }
}
