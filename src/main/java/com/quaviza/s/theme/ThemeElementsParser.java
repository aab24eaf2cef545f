/*
 * Builds ThemeElements. A clrScheme child is parsed by a ColorSchemeParser, an fmtScheme child by
 * a FormatSchemeParser, and any other child by a NamedElementHandler, matching local names without
 * regard to case. When a child ends, its node, if any, is stored with addNamedChild using the
 * callback's ns argument rather than the element name.
 */
package com.quaviza.s.theme;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.ThemeElements;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ThemeElementsParser extends ElementHandler
{
    public ThemeElementsParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("clrScheme"))
        {
            this.childHandler = new ColorSchemeParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("fmtScheme"))
        {
            this.childHandler = new FormatSchemeParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        // onElement creates the container that every later child is stored in, so it must run
        // before any child starts.
        this.element = new ThemeElements();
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
