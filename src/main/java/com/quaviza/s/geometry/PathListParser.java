/*
 * Builds a PathList whose children are paths. Each "path" child, in any case, is parsed by a
 * PathParser, and any other child by a NamedElementHandler. When a child ends, its node is added
 * unless the handler returned null.
 */
package com.quaviza.s.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.PathList;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class PathListParser extends ElementHandler
{
    public PathListParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("path"))
        {
            // A fresh PathParser is created for every path element, so no parser instance is
            // shared between paths.
            this.childHandler = new PathParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new PathList();
    }
    @Override
    public final void onEndElement(String ns, String name)
    {
        ChartNode n;

        n = this.childHandler.getElement();
        if (n == null)
            return;
        this.element.addChild(n);
    }
}
