/*
 * Builds a FillStyleList. Each child is matched by local name, ignoring case, and given a new
 * handler chosen for it: noFill gets a ColorTransformHandler, solidFill a ColorListHandler,
 * gradFill a GradientHandler, blipFill a BlipFillHandler, pattFill a PatternFillHandler and
 * grpFill a GroupFillHandler. Anything else gets a NamedElementHandler. When a child ends, its
 * node is added to the list unless the handler returned null. Text content is ignored.
 */
package com.quaviza.s.theme;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.FillStyleList;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.GradientHandler;
import com.quaviza.drawingml.fill.GroupFillHandler;
import com.quaviza.drawingml.fill.ColorTransformHandler;
import com.quaviza.drawingml.fill.PatternFillHandler;
import com.quaviza.drawingml.fill.ColorListHandler;
import com.quaviza.drawingml.handlers.BlipFillHandler;

import org.xml.sax.Attributes;

public final class FillStyleParser extends ElementHandler
{
    public FillStyleParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("noFill"))
        {
            this.childHandler = new ColorTransformHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("solidFill"))
        {
            this.childHandler = new ColorListHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("gradFill"))
        {
            this.childHandler = new GradientHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("blipFill"))
        {
            this.childHandler = new BlipFillHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("pattFill"))
        {
            this.childHandler = new PatternFillHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("grpFill"))
        {
            this.childHandler = new GroupFillHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        // The format scheme uses this same parser for both its fill style list and its background
        // fill style list, so both are built as FillStyleList.
        this.element = new FillStyleList();
    }
    @Override
    public final void onEndElement(String ns, String name)
    {
        ChartNode n;

        n = this.childHandler.getElement();
        // A fill handler that yields null adds nothing, so the list can hold fewer entries than
        // there were child elements.
        if (n == null)
            return;
        this.element.addChild(n);
    }
    @Override
    public final void onCharacters(char[] ch, int start, int length)
    {

    }
}
