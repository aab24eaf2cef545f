/*
 * Builds a ColorScheme. onElement creates it, and each of the fourteen recognised colour slots
 * (dk1, lt1, dk2, lt2, accent1 to accent6, hlink, folHlink, tx1 and bg1) is parsed by its own new
 * ColorChoiceHandler. Any other child falls back to a NamedElementHandler. Matching uses the local
 * name, not qName, and ignores case, so "DK1" matches like "dk1". When a child ends, its node is
 * added twice: once as an ordinary child and once by name. Character data between slots is
 * ignored.
 */
package com.quaviza.s.theme;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.theme.ColorScheme;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;
import com.quaviza.drawingml.fill.ColorChoiceHandler;

import org.xml.sax.Attributes;

public final class ColorSchemeParser extends ElementHandler
{
    public ColorSchemeParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("dk1"))
        {
            // Each slot gets a new handler instance, so no handler is reused from one slot to the
            // next.
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("lt1"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("dk2"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("lt2"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("accent1"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("accent2"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("accent3"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("accent4"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("accent5"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("accent6"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("hlink"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("folHlink"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        // tx1 and bg1 are accepted alongside dk1 and lt1 and handled the same way, each producing
        // its own child node.
        if (name.equalsIgnoreCase("tx1"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("bg1"))
        {
            this.childHandler = new ColorChoiceHandler(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        // Any name outside the fourteen slots is still parsed generically, so unrecognised
        // children can also end up in the scheme.
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        // A fresh ColorScheme is made for each scheme element, and every slot handled afterwards
        // is added to this instance, so onElement must run before any child.
        this.element = new ColorScheme();
    }
    @Override
    public final void onEndElement(String ns, String name)
    {
        ChartNode n;

        n = this.childHandler.getElement();
        // A slot whose handler produced no node is added neither as a child nor by name.
        if (n == null)
            return;
        // each colour is kept both in order and under its element name
        this.element.addChild(n);
        // The named entry is passed the ns argument of this callback.
        this.element.addNamedChild(ns, n);
    }
    /**
     * Text directly inside the scheme element carries no data here, so it is discarded.
     */
    @Override
    public final void onCharacters(char[] ch, int start, int length)
    {

    }
}
