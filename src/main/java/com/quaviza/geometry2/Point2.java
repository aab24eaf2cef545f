package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * Point2
 */
public final class Point2 extends ChartNode
{
	public Point2()
	{
            super();
            // The name is fixed here, so every point node is named pt.
            this.name = "pt";
	}
}
