/*
 * Creates a DateTimeTag node for a date-time element. It files the current child handler's node
 * under one of six day, month or year keys, chosen by the node's name.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class DateTimeHandler
extends ElementHandler
{
	public DateTimeHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		element = new com.quaviza.format.tag.DateTimeTag();
	}

	@Override
	public final void onEndElement(String uri, String qName)
	{
		// Matching ignores case but the stored key uses the spelling shown, so "DAYLONG" is stored
		// as "dayLong"; a null node or any other name, such as "hour", adds nothing.
		com.quaviza.core.ChartNode object = childHandler.getElement();
		if(object != null)
		{
			if(object.name.equalsIgnoreCase("dayLong"))
				element.addChild("dayLong", object);
			else if(object.name.equalsIgnoreCase("dayShort"))
				element.addChild("dayShort", object);
			else if(object.name.equalsIgnoreCase("monthLong"))
				element.addChild("monthLong", object);
			else if(object.name.equalsIgnoreCase("monthShort"))
				element.addChild("monthShort", object);
			else if(object.name.equalsIgnoreCase("yearLong"))
				element.addChild("yearLong", object);
			else if(object.name.equalsIgnoreCase("yearShort"))
				element.addChild("yearShort", object);
		}
	}
}
