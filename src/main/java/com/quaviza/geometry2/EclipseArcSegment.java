package com.quaviza.geometry2;

import com.quaviza.core.ChartNode;

/**
 * EclipseArcSegment can draw an eclipse segment.
 */
public final class EclipseArcSegment extends ChartNode
{
	public EclipseArcSegment()
	{
		super();
	}

	/**
	 * Both flags are public and are set directly by GeometryPath.addEclipseArc, not kept as attributes.
	 */
	public boolean hasRotation = false;
	public boolean hasQuarter = false;
        
        /**
         * The getters read the four point children at indexes 0 to 3, in the order
         * GeometryPath.addEclipseArc adds them. A getter returns null when getChildAt returns null.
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
        
        public final String getX4()
        {
            ChartNode c = getChildAt(3);
            if (c != null)
                return c.getAttribute("x");
            return null;
        }

        public final String getY4()
        {
            ChartNode c = getChildAt(3);
            if (c != null)
                return c.getAttribute("y");
            return null;
        }        
}
