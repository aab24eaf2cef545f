package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * lin node of a gradient fill.
 */
public final class LinearShade extends ChartNode
{
	/**
	 * Adds nothing of its own; all behaviour comes from ChartNode.
	 */
	public LinearShade()
	{
		super();
	}    
}
