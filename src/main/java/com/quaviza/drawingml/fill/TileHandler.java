package com.quaviza.drawingml.fill;

import com.quaviza.core.ParseContext;
import com.quaviza.shape.Tile;

import org.xml.sax.Attributes;

/**
 * GroupHandler reads the children, and only the created node type differs here.
 */
public final class TileHandler extends GroupHandler{
	public TileHandler(ParseContext context) { super(context); }

	@Override
	public final void onElement(String name, Attributes attributes) {
		element = new Tile();
	}

}
