/*
 * Builds a Row node for a delimiter element. dPr is parsed by DelimiterPrHandler and each e by
 * MathElementHandler, and onEndElement attaches whatever node the current child handler produced.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class DelimiterHandler
extends ElementHandler
{
	public DelimiterHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
	{
		if(localName.equalsIgnoreCase("dPr"))
		{
			childHandler = new DelimiterPrHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("e"))
		{
			childHandler = new MathElementHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		element = new com.quaviza.format.tag.Row();
	}

	@Override
	public final void onEndElement(String uri, String qName)
	{
		// dPr is stored under its key, while e nodes take the keyless addChild overload after
		// their type is set. The two kinds of child therefore reach the Row by different paths.
		com.quaviza.core.ChartNode object = childHandler.getElement();
		if(object != null)
		{
			if(object.name.equalsIgnoreCase("dPr"))
				element.addChild("dPr", object);
			else if(object.name.equalsIgnoreCase("e"))
			{
				// delimited arguments are stored as typed children rather than by key
				object.type = 23;
				element.addChild(object);
			}
		}
	}
}
