/*
 * Builds a PresetGeometry by dispatching each child element on its local name, compared without
 * case. avLst, gdLst and pathLst go to their own list parsers, cxnLst goes to a
 * TaggedElementHandler constructed with "cxn", and anything else goes to a NamedElementHandler. A
 * "rect" child is built inline as a TextRect from its attributes and stored at once. Nodes from
 * delegated handlers are stored when their element ends, through addNamedChild with the callback's
 * ns argument as the name.
 */
package com.quaviza.s.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.PresetGeometry;
import com.quaviza.geometry2.TextRect;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GeometryParser extends ElementHandler
{
    public GeometryParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("avLst"))
        {
            this.childHandler = new AvLstParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("gdLst"))
        {
            this.childHandler = new GdLstParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("rect"))
        {
            TextRect r;

            r = new TextRect();
            r.name = name;
            this.copyAttributes(r, attrs);
            // Unlike the delegated children, the rect is stored under its own local name, e.g.
            // "rect".
            this.element.addNamedChild(name, r);
            return;
        }
        if (name.equalsIgnoreCase("pathLst"))
        {
            this.childHandler = new PathListParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("cxnLst"))
        {
            // connection sites are collected as a list of "cxn" children
            this.childHandler = new com.quaviza.xml.wrapper.TaggedElementHandler(this.context, "cxn", null);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new PresetGeometry();
    }
    @Override
    public final void onEndElement(String ns, String name)
    {
        ChartNode n;

        n = this.childHandler.getElement();
        // A child handler that built nothing leaves the geometry unchanged.
        if (n == null)
            return;
        this.element.addNamedChild(ns, n);
    }
    @Override
    public final void onCharacters(char[] ch, int start, int length)
    {

    }
}
