/*
 * Builds an ArcToSegment from its element: onElement creates the segment, each child element is
 * given to a new NamedElementHandler, and when a child ends the node that handler produced is
 * added to the segment. Character data inside the element is discarded.
 */
package com.quaviza.s.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.ArcToSegment;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ArcToParser extends ElementHandler
{
    public ArcToParser(final ParseContext context)
    {
        super(context);
    }
    @Override
    public final void onStartElement(String ns, String name, String qName, Attributes attrs)
    {
        // A new handler is made for every child, so no handler instance is reused between
        // children.
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new ArcToSegment();
    }
    @Override
    public final void onEndElement(String ns, String name)
    {
        ChartNode n;

        n = this.childHandler.getElement();
        // A child whose handler produced no node is skipped rather than added as null.
        if (n == null)
            return;
        this.element.addChild(n);
    }
    @Override
    public final void onCharacters(char[] ch, int start, int length)
    {

    }
}
