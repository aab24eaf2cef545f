/*
 * Node subclass with only a constructor; behaviour comes from ChartNode.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * ShapeTransform node.
 */
public final class ShapeTransform extends ChartNode
{
	public ShapeTransform()
	{
	}
}
