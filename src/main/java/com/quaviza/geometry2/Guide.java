/*
 * Named formula node carrying name and fmla attributes for PresetGeometry.
 */
package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * Guide named formula.
 */
public final class Guide extends ChartNode
{
	public Guide()
	{
		super();
	}
}
