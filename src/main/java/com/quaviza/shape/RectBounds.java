/*
 * Plain node whose l, r, t and b attributes FillRect reads.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * RectBounds node.
 */
public final class RectBounds extends ChartNode
{
	public RectBounds()
	{
	}
}
