package com.quaviza.shape;

import com.quaviza.core.ChartNode;

/**
 * gradFill node.
 */
public final class GradFill extends ChartNode
{
	/**
	 * Adds nothing of its own; all behaviour comes from ChartNode.
	 */
	public GradFill()
	{
		super();
	}	
}
