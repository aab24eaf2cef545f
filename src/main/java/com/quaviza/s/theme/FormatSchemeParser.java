/*
 * Builds a FormatScheme from its style lists. fillStyleLst and bgFillStyleLst are each parsed by a
 * new FillStyleParser, lnStyleLst by a LineStyleParser, and other children by a
 * NamedElementHandler, all matched by local name without case. Each finished child node is stored
 * through addNamedChild with the callback's ns argument. Nothing is stored when a handler returns
 * null.
 */
package com.quaviza.s.theme;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.FormatScheme;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class FormatSchemeParser extends ElementHandler
{
    public FormatSchemeParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("fillStyleLst"))
        {
            this.childHandler = new FillStyleParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("bgFillStyleLst"))
        {
            // Background fills use the same FillStyleParser as ordinary fills, so both lists come
            // out as FillStyleList nodes.
            this.childHandler = new FillStyleParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("lnStyleLst"))
        {
            this.childHandler = new LineStyleParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new FormatScheme();
    }
    @Override
    public final void onEndElement(String ns, String name)
    {
        ChartNode n;

        n = this.childHandler.getElement();
        if (n == null)
            return;
        this.element.addNamedChild(ns, n);
    }
    @Override
    public final void onCharacters(char[] ch, int start, int length)
    {

    }
}
