/*
 * Node subclass with only a constructor; behaviour comes from ChartNode.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * ShapeBody node.
 */
public final class ShapeBody extends ChartNode
{
	public ShapeBody()
	{
		super();
	}	
}
