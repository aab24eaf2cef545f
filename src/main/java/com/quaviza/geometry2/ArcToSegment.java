package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * ArcToSegment arc path command.
 */
public final class ArcToSegment extends ChartNode
{
	/**
	 * The arc's parameters are kept as the wR, hR, stAng and swAng attributes rather than as point
	 * children.
	 */
	private boolean hasQuarter = false;
}
