/*
 * Point node holding x and y, named pt by its constructor.
 */
package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * PathPoint
 */
public final class PathPoint extends ChartNode
{
	public PathPoint()
	{
            super();
            this.name = "pt";
	}
}
