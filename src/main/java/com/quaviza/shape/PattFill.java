package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * pattFill node.
 */
public final class PattFill extends ChartNode
{
	/**
	 * Adds nothing of its own; all behaviour comes from ChartNode.
	 */
	public PattFill()
	{
		super();
	}
}
