/*
 * Represents a cubic Bézier path command whose three points are kept as PathPoint children rather
 * than as attributes of the segment itself. GeometryPath.addCubicBezTo builds it, and each getter
 * hands back the x or y value exactly as stored, so formula text or number parsing is left to the
 * caller.
 */
package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * CubicBezSegment
 */
public final class CubicBezSegment extends ChartNode
{
	public CubicBezSegment()
	{
		super();
	}
        
        /**
         * The getters read children 0, 1 and 2, in the order GeometryPath.addCubicBezTo adds them. A
         * getter returns null when getChildAt returns null.
         */
        public final String getX1()
        {
            ChartNode c = getChildAt(0);
            if (c != null)
                return c.getAttribute("x");
            return null;
        }

        public final String getY1()
        {
            ChartNode c = getChildAt(0);
            if (c != null)
                return c.getAttribute("y");
            return null;
        }

        public final String getX2()
        {
            ChartNode c = getChildAt(1);
            if (c != null)
                return c.getAttribute("x");
            return null;
        }

        public final String getY2()
        {
            ChartNode c = getChildAt(1);
            if (c != null)
                return c.getAttribute("y");
            return null;
        }

        public final String getX3()
        {
            // Child 2 is filled from addCubicBezTo's x3 and y3 arguments, the last of its three
            // points.
            ChartNode c = getChildAt(2);
            if (c != null)
                return c.getAttribute("x");
            return null;
        }

        public final String getY3()
        {
            ChartNode c = getChildAt(2);
            if (c != null)
                return c.getAttribute("y");
            return null;
        }        
}
