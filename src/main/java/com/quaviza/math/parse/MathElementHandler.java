/*
 * Dispatches each math object to the handler for its kind and collects the finished objects as
 * children of a Unit node, appended without a key. onStartElement maps twenty local names,
 * compared case-insensitively, to handlers such as AccentHandler or FractionHandler. onEndElement
 * reads the node from the handler last chosen, sets its type to a code from 2 to 21 according to
 * its name, and appends it. The two methods share childHandler, so an end event always consumes
 * whatever the most recent matched start created.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class MathElementHandler
extends ElementHandler
{
	/**
	 * Only passes the context on, and the node itself is created later in onElement.
	 */
	public MathElementHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
	{
		// The chain is tested in order and the first match wins. Because equalsIgnoreCase compares
		// whole names, "sSub" does not match "sSubSup", and each name reaches exactly one branch.
		if(localName.equalsIgnoreCase("acc"))
		{
			childHandler = new AccentHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("bar"))
		{
			childHandler = new BarParser(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("box"))
		{
			childHandler = new MathBoxHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("borderBox"))
		{
			childHandler = new com.quaviza.math.parse.BorderBoxParser(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("d"))
		{
			childHandler = new DelimiterHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("eqArr"))
		{
			childHandler = new EqArrHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("f"))
		{
			childHandler = new FractionHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("func"))
		{
			childHandler = new FunctionHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("groupChr"))
		{
			childHandler = new GroupCharHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("limLow"))
		{
			childHandler = new LimLowHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("limUpp"))
		{
			childHandler = new LimUppHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("m"))
		{
			// "m" gets MathRowHandler, whose node is later tagged 13.
			childHandler = new MathRowHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("nary"))
		{
			childHandler = new NaryHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("phant"))
		{
			childHandler = new PhantomHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("rad"))
		{
			childHandler = new RadicalHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sPre"))
		{
			childHandler = new PreSubSupHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSub"))
		{
			childHandler = new SubscriptHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSubSup"))
		{
			childHandler = new SubSupHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSup"))
		{
			childHandler = new SupHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("r"))
		{
			// r is the last branch: a run child gets RunHandler and later type 21. Names outside
			// the twenty leave childHandler untouched.
			childHandler = new RunHandler(context);
			childHandler.beginChild(uri, localName, qName, attributes);
		}
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		// The Unit made here is the container that all tagged objects are appended to, so it must
		// exist before the first end event.
		element = new com.quaviza.format.tag.Unit();
	}

	// each finished child is tagged with a numeric code for its math object kind
	@Override
	public final void onEndElement(String uri, String qName)
	{
		// The node comes from the handler chosen at the latest matched start. The qName of this
		// end event is not examined.
		com.quaviza.core.ChartNode object = childHandler.getElement();
		// A handler that produced nothing returns null and is skipped, so no type is set and
		// nothing is added.
		if(object != null)
		{
			if(object.name.equalsIgnoreCase("acc"))
			{
				// Codes follow the order of the chain, starting at 2 for acc and rising by one per
				// branch; for example, an f node is set to 8 and an sSup node to 20.
				object.type = 2;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("bar"))
			{
				object.type = 3;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("box"))
			{
				object.type = 4;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("borderBox"))
			{
				object.type = 5;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("d"))
			{
				object.type = 6;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("eqArr"))
			{
				object.type = 7;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("f"))
			{
				object.type = 8;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("func"))
			{
				object.type = 9;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("groupChr"))
			{
				object.type = 10;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("limLow"))
			{
				object.type = 11;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("limUpp"))
			{
				object.type = 12;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("m"))
			{
				object.type = 13;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("nary"))
			{
				object.type = 14;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("phant"))
			{
				object.type = 15;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("rad"))
			{
				object.type = 16;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("sPre"))
			{
				object.type = 17;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("sSub"))
			{
				object.type = 18;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("sSubSup"))
			{
				object.type = 19;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("sSup"))
			{
				object.type = 20;
				element.addChild(object);
			}
			else if(object.name.equalsIgnoreCase("r"))
			{
				// A node whose name is outside these twenty keeps whatever type it had and is not
				// added.
				object.type = 21;
				element.addChild(object);
			}
		}
	}
}
