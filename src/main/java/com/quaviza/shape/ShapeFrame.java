/*
 * Node subclass with only a constructor; behaviour comes from ChartNode.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * ShapeFrame node.
 */
public final class ShapeFrame extends ChartNode
{
	public ShapeFrame()
	{
		super();
	}
}
