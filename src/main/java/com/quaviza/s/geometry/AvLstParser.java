/*
 * Builds an AdjustList. Each child whose local name is "gd", in any letter case, becomes a Guide
 * holding the element's attributes and is added as soon as it starts. Any other child goes to a
 * NamedElementHandler, and its node is added when the child ends. onElement must run first,
 * because both paths add to the list it creates.
 */
package com.quaviza.s.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.AdjustList;
import com.quaviza.geometry2.Guide;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class AvLstParser extends ElementHandler
{
    public AvLstParser(final ParseContext context)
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
            // The Guide's name is the matched local name as written, e.g. "gd" or "GD", not a
            // value taken from its attributes.
            g.name = name;
            this.copyAttributes(g, attrs);
            this.element.addChild(g);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new AdjustList();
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
    @Override
    public final void onCharacters(char[] ch, int start, int length)
    {

    }
}
