/*
 * Builds a Slot node for delimiter properties by mapping six child element names to handler
 * classes in onStartElement. onEndElement then attaches the resulting node using the same name as
 * its key. The pairing of names and handlers is fixed here. Changing which handler parses begChr,
 * sepChr or endChr means editing the matching branch and keeping its key in onEndElement.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class DelimiterPrHandler
extends ElementHandler
{
	public DelimiterPrHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Only the first matching branch runs; an unlisted child name leaves childHandler
		// unchanged.
		if(localName.equalsIgnoreCase("ctrlPr"))
		{
			childHandler = new ControlPropsHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("begChr"))
		{
			childHandler = new GroupCharParser(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sepChr"))
		{
			childHandler = new MatrixHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("endChr"))
		{
			childHandler = new PropsHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("grow"))
		{
			childHandler = new GrowHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("shp"))
		{
			childHandler = new ShpHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		element = new com.quaviza.format.tag.Slot();
	}

	@Override
	public final void onEndElement(String uri, String qName)
	{
		// Keys are written in the case shown whatever case the node name has, so "BEGCHR" is
		// stored as "begChr"; a null node is ignored.
		com.quaviza.core.ChartNode object = childHandler.getElement();
		if(object != null)
		{
			if(object.name.equalsIgnoreCase("ctrlPr"))
				element.addChild("ctrlPr", object);
			else if(object.name.equalsIgnoreCase("begChr"))
				element.addChild("begChr", object);
			else if(object.name.equalsIgnoreCase("sepChr"))
				element.addChild("sepChr", object);
			else if(object.name.equalsIgnoreCase("endChr"))
				element.addChild("endChr", object);
			else if(object.name.equalsIgnoreCase("grow"))
				element.addChild("grow", object);
			else if(object.name.equalsIgnoreCase("shp"))
				element.addChild("shp", object);
		}
	}
}
