/*
 * Builds a GeometryPath from drawing commands. onElement creates the path, and onStartElement
 * dispatches each child by local name, ignoring case. "close" becomes a CloseSegment added
 * immediately with its attributes. moveTo, lnTo, arcTo, quadBezTo and cubicBezTo each get a new
 * parser of the matching segment type, and any other child gets a NamedElementHandler. A delegated
 * segment is added only in onEndElement, once the segment's own parser has handled its points.
 */
package com.quaviza.s.geometry;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.CloseSegment;
import com.quaviza.geometry2.GeometryPath;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds a GeometryPath. Segments are added in document order, so the segment order always matches the
 * element order.
 */
public final class PathParser extends ElementHandler
{
    public PathParser(final ParseContext context)
    {
        super(context);
    }
	@Override
	public final void onStartElement(String ns, String name, String qName, Attributes attrs)
	{
        if (name.equalsIgnoreCase("close"))
        {
            CloseSegment c;

            c = new CloseSegment();
            // A close segment is built from the element's name and attributes alone, without a
            // child handler.
            c.name = name;
            this.copyAttributes(c, attrs);
            this.element.addChild(c);
            return;
        }
        if (name.equalsIgnoreCase("moveTo"))
        {
            this.childHandler = new MoveToParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("lnTo"))
        {
            this.childHandler = new LnToParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("arcTo"))
        {
            this.childHandler = new ArcToParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("quadBezTo"))
        {
            this.childHandler = new QuadBezToParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        if (name.equalsIgnoreCase("cubicBezTo"))
        {
            this.childHandler = new CubicBezToParser(this.context);
            this.childHandler.beginChild(ns, name, qName, attrs);
            return;
        }
        // Unrecognised commands are not dropped: they are parsed generically, and the node they
        // yield, if any, is added to the path.
        this.childHandler = new NamedElementHandler(this.context);
        this.childHandler.beginChild(ns, name, qName, attrs);
    }
    @Override
    public final void onElement(String name, Attributes attrs)
    {
        this.element = new GeometryPath();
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
