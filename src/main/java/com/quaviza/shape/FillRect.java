/*
 * Reads the l, r, t and b edge values of a RectBounds child stored under fillRect; each getter
 * goes through getRect and returns null when that child is missing.
 */
package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * FillRect node.
 */
public final class FillRect extends ChartNode
{
	public FillRect()
	{
	}

	/**
	 * The cast requires any fillRect child to be a RectBounds.
	 */
	private RectBounds getRect()
	{
		ChartNode sub = getChild("fillRect");
		if (sub != null)
			return (RectBounds) sub;
		return null;
	}

	public final String getLeft()
	{
		RectBounds r = getRect();
		if (r != null)
			return r.getAttribute("l");
		return null;
	}

	public final String getRight()
	{
		RectBounds r = getRect();
		if (r != null)
			return r.getAttribute("r");
		return null;
	}

	public final String getTop()
	{
		RectBounds r = getRect();
		if (r != null)
			return r.getAttribute("t");
		return null;
	}

	public final String getBottom()
	{
		RectBounds r = getRect();
		if (r != null)
			return r.getAttribute("b");
		return null;
	}
}
