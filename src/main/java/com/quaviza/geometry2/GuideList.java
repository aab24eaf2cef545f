package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * GuideList collection of guides.
 */
public final class GuideList extends ChartNode
{
	/**
	 * Holds the Guide children that PresetGeometry.addGuide appends under gdLst.
	 */
	public GuideList()
	{
		super();
	}
}
