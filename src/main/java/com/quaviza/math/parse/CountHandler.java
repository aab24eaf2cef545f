/*
 * Builds a Note model node for its element, held in the field inherited from ElementHandler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class CountHandler
extends ElementHandler
{
	public CountHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		// A fresh Note replaces any earlier one on each call.
		element = new com.quaviza.format.tag.Note();
	}
}
