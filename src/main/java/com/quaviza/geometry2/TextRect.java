package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * TextRect text rectangle of a geometry.
 */
public final class TextRect extends ChartNode
{
	/**
	 * Holds the l, t, r and b attributes set by PresetGeometry.setTextRect.
	 */
	public TextRect()
	{
	}
}
