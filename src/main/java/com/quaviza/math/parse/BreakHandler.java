/*
 * Produces a childless Leaf node for a break element; this class overrides only onElement and
 * defines no routing of nested elements of its own.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class BreakHandler
extends ElementHandler
{
	public BreakHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onElement(String name, Attributes attributes)
	{
		element = new com.quaviza.format.tag.Leaf();
	}
}
