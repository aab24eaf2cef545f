package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * Rect2 text rectangle of a geometry.
 */
public final class Rect2 extends ChartNode
{
	/**
	 * Holds the l, t, r and b attributes set by PresetGeometry.setTextRect.
	 */
	public Rect2()
	{
	}
}
