/*
 * Follows the same delegation chain as the sibling handlers: the NonVisualProps node is created
 * when the element starts, each nested element gets a fresh child handler, and that handler's node
 * is collected when it ends. txBody is parsed by NonVisualShapeHandler, so the text body is stored
 * under a namespace key next to nvPr and cNvPr. Because the key is the namespace URI, children
 * from one namespace share a key.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.NonVisualProps;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds a NonVisualProps node. nvPr, cNvPr and txBody get dedicated handlers, and each result is keyed
 * by namespace URI.
 */
public final class ShapeTextHandler extends ElementHandler
{
    public ShapeTextHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("nvPr")) {
            this.childHandler = new PlaceholderNvHandler(this.context);
        } else if (name.equalsIgnoreCase("cNvPr")) {
            this.childHandler = new GeometryListHandler(this.context);
        } else if (name.equalsIgnoreCase("txBody")) {
            this.childHandler = new NonVisualShapeHandler(this.context);
        } else {
            this.childHandler = new NamedElementHandler(this.context);
        }
        this.childHandler.beginChild(namespace, name, qname, attributes);
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        this.element = new NonVisualProps();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // A null node from the child handler is skipped before putChild; any other node is keyed
        // by the ended element's namespace URI, not by its name.
        this.element.putChild(namespace, childElement);
    }
}
