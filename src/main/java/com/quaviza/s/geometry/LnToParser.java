/*
 * Builds a LineToSegment. Each "pt" child, matched without regard to case, becomes a PathPoint
 * copied from its attributes and is added when it starts. Any other child is parsed by a
 * NamedElementHandler, and its node is added when it ends. onElement has to create the segment
 * before the first child arrives.
 */
package com.quaviza.s.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.LineToSegment;
import com.quaviza.geometry2.PathPoint;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class LnToParser extends ElementHandler
{
    public LnToParser(final ParseContext context)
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
        this.element = new LineToSegment();
    }
    @Override
    public final void onEndElement(String ns, String name)
    {
        ChartNode n;

        n = this.childHandler.getElement();
        // Children whose handler produced no node are skipped.
        if (n == null)
            return;
        this.element.addChild(n);
    }
}
