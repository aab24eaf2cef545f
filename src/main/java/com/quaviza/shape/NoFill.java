package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * noFill node.
 */
public final class NoFill extends ChartNode
{
	/**
	 * Adds nothing of its own; all behaviour comes from ChartNode.
	 */
	public NoFill()
	{
	}
}
