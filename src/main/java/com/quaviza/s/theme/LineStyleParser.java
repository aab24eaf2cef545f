/*
 * Builds a LineStyleList from "ln" children, each parsed by a new LineProperties handler; any
 * other child is parsed by a NamedElementHandler. Names are local names compared without case.
 * Unlike its sibling parsers it extends GroupHandler, but it overrides onStartElement, onElement,
 * onEndElement and onCharacters itself. When a child ends, a non-null node is added to the list.
 */
package com.quaviza.s.theme;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.LineStyleList;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.GroupHandler;
import com.quaviza.s.lineprops.LineProperties;

import org.xml.sax.Attributes;

public final class LineStyleParser extends GroupHandler
{
    public LineStyleParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("ln"))
        {
            this.childHandler = new LineProperties(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new LineStyleList();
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
    /**
     * Text between ln elements is discarded.
     */
    @Override
    public final void onCharacters(char[] ch, int start, int length)
    {

    }
}
