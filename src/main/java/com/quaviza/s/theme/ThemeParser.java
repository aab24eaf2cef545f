/*
 * Builds a Theme. A themeElements child goes to a ThemeElementsParser, which leads on to the
 * colour and format scheme parsers, and any other child goes to a NamedElementHandler. Names are
 * compared case-insensitively on the local name. Finished child nodes are stored via addNamedChild
 * with the ns argument, and a null node is skipped.
 */
package com.quaviza.s.theme;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.Theme;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ThemeParser extends ElementHandler
{
    public ThemeParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("themeElements"))
        {
            this.childHandler = new ThemeElementsParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new Theme();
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
}
