package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * PathList collection of paths.
 */
public final class PathList extends ChartNode
{
	/**
	 * Holds the GeometryPath children that PresetGeometry.addPath appends under pathLst.
	 */
	public PathList()
	{
		super();
	}
}
