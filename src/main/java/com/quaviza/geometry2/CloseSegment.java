package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * CloseSegment close path command.
 */
public final class CloseSegment extends ChartNode
{
	/**
	 * Carries no points; GeometryPath.addClose gives it the name close.
	 */
	public CloseSegment()
	{
		super();
	}
}
