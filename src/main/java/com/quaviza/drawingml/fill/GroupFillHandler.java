package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;

import org.xml.sax.Attributes;

/**
 * grpFill: the shape takes the fill of its group. The node only marks the choice.
 */
public final class GroupFillHandler extends GroupHandler{
	public GroupFillHandler(ParseContext context) {
		super(context);
	}

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new ChartNode();
	}

}
