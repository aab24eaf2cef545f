/*
 * Builds a Margin model node for its element, held in the field inherited from ElementHandler.
 */
package com.quaviza.math.parse;

import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;

import org.xml.sax.Attributes;

public final class GapHandler
extends ElementHandler
{
	public GapHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public final void onElement(String name, Attributes attrs)
	{
		// A fresh Margin replaces any earlier one on each call.
		element = new com.quaviza.format.tag.Margin();
	}
}
