/*
 * Builds a GuideList the same way the adjust list is built. "gd" children, in any case, become
 * Guide nodes holding their attributes and are added when they start. Other children are parsed by
 * a NamedElementHandler and added when they end, if they yield a node.
 */
package com.quaviza.s.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.Guide;
import com.quaviza.geometry2.GuideList;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class GdLstParser extends ElementHandler
{
    public GdLstParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("gd"))
        {
            Guide g;

            g = new Guide();
            g.name = name;
            this.copyAttributes(g, attrs);
            // Guides are added directly as each gd element starts, so the list receives them in
            // the order the elements appear.
            this.element.addChild(g);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new GuideList();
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
