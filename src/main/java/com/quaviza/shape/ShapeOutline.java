/*
 * Node subclass with only a constructor; behaviour comes from ChartNode.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * ShapeOutline node.
 */
public final class ShapeOutline extends ChartNode
{
	public ShapeOutline()
	{
		super();
	}    
}
