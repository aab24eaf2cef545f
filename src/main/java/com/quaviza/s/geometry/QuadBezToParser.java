/*
 * Builds a QuadBezSegment. "pt" children, matched ignoring case, become PathPoint nodes filled
 * from their attributes and are added as they start. Any other child is parsed by a
 * NamedElementHandler, and its node is added when it ends. The segment created in onElement
 * receives every child.
 */
package com.quaviza.s.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.PathPoint;
import com.quaviza.geometry2.QuadBezSegment;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class QuadBezToParser extends ElementHandler
{
    public QuadBezToParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("pt"))
        {
            PathPoint p;

            p = new PathPoint();
            p.name = name;
            this.copyAttributes(p, attrs);
            this.element.addChild(p);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new QuadBezSegment();
    }
    @Override
    public final void onEndElement(String ns, String name)
    {
        ChartNode n;

        n = this.childHandler.getElement();
        // If the handler yields no node, the segment is left as it is.
        if (n == null)
            return;
        this.element.addChild(n);
    }
}
