/*
 * Node subclass with only a constructor; behaviour comes from ChartNode.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * ShapeEffect node.
 */
public final class ShapeEffect extends ChartNode
{
	public ShapeEffect()
	{
	}
}
