/*
 * Node subclass with only a constructor; behaviour comes from ChartNode.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * ShapeStyle node.
 */
public final class ShapeStyle extends ChartNode
{
	public ShapeStyle()
	{		
		super();
	}	
}
