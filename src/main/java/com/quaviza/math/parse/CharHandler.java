/*
 * Creates a Token node for a character element. When an element ends, it attaches the current
 * child handler's node under "chr", but only if that node is named "chr" in any letter case.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class CharHandler
extends ElementHandler
{
	public CharHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		element = new com.quaviza.format.tag.Token();
	}

	@Override
	public final void onEndElement(String uri, String qName)
	{
		com.quaviza.core.ChartNode object = childHandler.getElement();
		if(object != null && object.name.equalsIgnoreCase("chr"))
			element.addChild("chr", object);
	}
}
