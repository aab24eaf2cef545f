/*
 * Node subclass with only a constructor; behaviour comes from ChartNode.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * ShapeShadow node.
 */
public final class ShapeShadow extends ChartNode
{
	public ShapeShadow()
	{
	}
}
