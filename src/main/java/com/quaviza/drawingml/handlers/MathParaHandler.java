/*
 * Builds a Table node whose oMathPara child is parsed by OMathParaHandler, while every other child
 * is parsed by NamedElementHandler. A finished oMathPara node is stored under the oMathPara key,
 * and other nodes are stored under the namespace URI of the element that ended.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.Table;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.math.parse.OMathParaHandler;

import org.xml.sax.Attributes;

public final class MathParaHandler extends ElementHandler
{
    public MathParaHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("oMathPara")) {
            this.childHandler = new OMathParaHandler(this.context);
        } else {
            this.childHandler = new NamedElementHandler(this.context);
        }
        // After a handler is chosen, both branches share this single beginChild call.
        this.childHandler.beginChild(namespace, name, qname, attributes);
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        this.element = new Table();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        if (childElement.name.equalsIgnoreCase("oMathPara")) {
            this.element.putChild("oMathPara", childElement);
        } else {
            // Example: a non-math child in namespace URI U is stored with key U, not with its
            // element name.
            this.element.putChild(namespace, childElement);
        }
    }
}
