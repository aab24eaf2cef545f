/*
 * Builds a BoxProperties node for a box-properties element. Each recognised child element is
 * handed to its own handler, and the finished child node is then attached under a fixed key.
 * onStartElement picks the child handler by local name and stores it in the shared childHandler
 * field. onEndElement later reads the node from that same field, so the two methods rely on
 * childHandler still holding the handler chosen for the child that just ended.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class BoxPrHandler
extends ElementHandler
{
	public BoxPrHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Names are compared case-insensitively, so "CTRLPR" also takes this branch; a name
		// outside the six listed starts no new child handler.
		if(localName.equalsIgnoreCase("ctrlPr"))
		{
			childHandler = new ControlPropsHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("opEmu"))
		{
			childHandler = new OpEmuHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("noBreak"))
		{
			childHandler = new PropsWrapperHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("diff"))
		{
			childHandler = new TextHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("brk"))
		{
			childHandler = new BreakHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("aln"))
		{
			childHandler = new BoxHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		element = new com.quaviza.format.tag.BoxProperties();
	}

	@Override
	public final void onEndElement(String uri, String qName)
	{
		// The key passed to addChild is always the spelling written here, not obj.name, so a child
		// named "CtrlPr" is still stored as "ctrlPr"; a null node from the child handler adds
		// nothing.
		com.quaviza.core.ChartNode obj = childHandler.getElement();
		if(obj != null)
		{
			if(obj.name.equalsIgnoreCase("ctrlPr"))
				element.addChild("ctrlPr", obj);
			else if(obj.name.equalsIgnoreCase("opEmu"))
				element.addChild("opEmu", obj);
			else if(obj.name.equalsIgnoreCase("noBreak"))
				element.addChild("noBreak", obj);
			else if(obj.name.equalsIgnoreCase("diff"))
				element.addChild("diff", obj);
			else if(obj.name.equalsIgnoreCase("brk"))
				element.addChild("brk", obj);
			else if(obj.name.equalsIgnoreCase("aln"))
				element.addChild("aln", obj);
		}
	}
}
