/*
 * Builds a TextRun node: pPr is parsed with ParagraphPropertiesHandler, rPr with
 * RunPropertiesHandler, t with TextContentHandler, and any other child generically. Finished pPr
 * and rPr nodes are stored under those keys; text nodes and other children are appended in order.
 * Text is taken from t children, not from character data directly inside the run element.
 */
package com.quaviza.drawingml.handlers;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.core.drawing.TextRun;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ParagraphRunHandler extends ElementHandler
{
    public ParagraphRunHandler(ParseContext context)
    {
        super(context);
    }

    @Override
    public final void onStartElement(String namespace, String name, String qname, Attributes attributes)
    {
        if (name.equalsIgnoreCase("pPr")) {
            this.childHandler = new ParagraphPropertiesHandler(this.context);
        } else if (name.equalsIgnoreCase("rPr")) {
            this.childHandler = new RunPropertiesHandler(this.context);
        } else if (name.equalsIgnoreCase("t")) {
            this.childHandler = new TextContentHandler(this.context);
        } else {
            this.childHandler = new NamedElementHandler(this.context);
        }
        this.childHandler.beginChild(namespace, name, qname, attributes);
    }

    @Override
    public final void onElement(String name, Attributes attributes)
    {
        this.element = new TextRun();
    }

    @Override
    public final void onEndElement(String namespace, String name)
    {
        ChartNode childElement = this.childHandler.getElement();
        if (childElement == null) {
            return;
        }
        // Example: a run with rPr followed by two t children ends up with rPr under its key and
        // the two text nodes appended in that order.
        if (childElement.name.equalsIgnoreCase("pPr")) {
            this.element.putChild("pPr", childElement);
        } else if (childElement.name.equalsIgnoreCase("rPr")) {
            this.element.putChild("rPr", childElement);
        } else {
            this.element.addChild(childElement);
        }
    }

    /**
     * Whitespace and text directly inside the run element are dropped.
     */
    @Override
    public final void onCharacters(char[] buffer, int offset, int length) {}
}
