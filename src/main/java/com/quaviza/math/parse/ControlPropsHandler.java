/*
 * Builds a Query node for control properties by sending rPr and four revision-related child
 * elements to their handlers and collecting the resulting nodes under fixed keys. onStartElement
 * assigns childHandler and returns as soon as a name matches, so at most one handler is started
 * per start event. onEndElement then takes the node from whichever handler childHandler holds.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class ControlPropsHandler
extends ElementHandler
{
	public ControlPropsHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Each branch returns right after beginChild, so later comparisons are skipped; moveFrom
		// and moveTo are parsed by the same handler class.
		if(localName.equalsIgnoreCase("rPr"))
		{
			childHandler = new com.quaviza.drawingml.handlers.RunPropertiesHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
			return;
		}
		if(localName.equalsIgnoreCase("ins"))
		{
			childHandler = new com.quaviza.s.revision.RemovalHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
			return;
		}
		if(localName.equalsIgnoreCase("del"))
		{
			childHandler = new com.quaviza.s.revision.RevisionMarkHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
			return;
		}
		if(localName.equalsIgnoreCase("moveFrom"))
		{
			childHandler = new com.quaviza.s.revision.InsertionHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
			return;
		}
		if(localName.equalsIgnoreCase("moveTo"))
		{
			childHandler = new com.quaviza.s.revision.InsertionHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
			return;
		}
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		element = new com.quaviza.format.tag.Query();
	}

	@Override
	public final void onEndElement(String uri, String qName)
	{
		// The node's own name, compared without case, chooses the key; a node named ctrlPr is also
		// accepted here, while any other name or a null node is dropped.
		com.quaviza.core.ChartNode object = childHandler.getElement();
		if(object != null)
		{
			if(object.name.equalsIgnoreCase("rPr"))
				element.addChild("rPr", object);
			else if(object.name.equalsIgnoreCase("ins"))
				element.addChild("ins", object);
			else if(object.name.equalsIgnoreCase("del"))
				element.addChild("del", object);
			else if(object.name.equalsIgnoreCase("moveFrom"))
				element.addChild("moveFrom", object);
			else if(object.name.equalsIgnoreCase("moveTo"))
				element.addChild("moveTo", object);
			else if(object.name.equalsIgnoreCase("ctrlPr"))
				element.addChild("ctrlPr", object);
		}
	}
}
