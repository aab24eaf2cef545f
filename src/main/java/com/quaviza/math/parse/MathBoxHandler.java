/*
 * Builds a Joint node for a math box element. boxPr is parsed by BoxPrHandler and the e argument
 * by MathElementHandler, and both results are attached using their own names as keys.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class MathBoxHandler
extends ElementHandler
{
	public MathBoxHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
	{
		if(localName.equalsIgnoreCase("boxPr"))
		{
			childHandler = new com.quaviza.math.parse.BoxPrHandler(context);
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
		element = new com.quaviza.format.tag.Joint();
	}

	@Override
	public final void onEndElement(String uri, String qName)
	{
		// Unlike DelimiterHandler, e is stored here under the "e" key rather than through the
		// keyless overload with a type set; a null node adds nothing.
		com.quaviza.core.ChartNode object = childHandler.getElement();
		if(object != null)
		{
			if(object.name.equalsIgnoreCase("boxPr"))
				element.addChild("boxPr", object);
			else if(object.name.equalsIgnoreCase("e"))
				element.addChild("e", object);
		}
	}
}
