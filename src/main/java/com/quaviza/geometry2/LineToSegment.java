/*
 * Line path command whose single point is a PathPoint child added by GeometryPath.addLineTo; getX
 * and getY read it from child 0 and return null when that child is absent.
 */
package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * LineToSegment line path command.
 */
public final class LineToSegment extends ChartNode
{
	public LineToSegment()
	{
		super();
	}
        
        public final String getX()
        {
            ChartNode c = getChildAt(0);
            if (c != null)
                return c.getAttribute("x");
            return null;
        }

        public final String getY()
        {
            ChartNode c = getChildAt(0);
            if (c != null)
                return c.getAttribute("y");
            return null;
        }        
}
