/*
 * Quadratic Bézier path command whose two points are PathPoint children built by
 * GeometryPath.addQuadBezTo; its getters return the stored x and y strings without parsing them.
 */
package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * QuadBezSegment
 */
public final class QuadBezSegment extends ChartNode
{
	public QuadBezSegment()
	{
		super();
	}
        
        /**
         * The getters read children 0 and 1, which GeometryPath.addQuadBezTo adds in order. A getter
         * returns null when getChildAt returns null.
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

        /**
         * Child 1 is filled from addQuadBezTo's x2 and y2 arguments, the second of its two points.
         */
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
}
