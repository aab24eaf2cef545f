/*
 * Node subclass with only a constructor; behaviour comes from ChartNode.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * ShapeText node.
 */
public final class ShapeText extends ChartNode
{
	public ShapeText()
	{
		super();
	}
}
