/*
 * Holds one path of a preset geometry as a list of segment children; each add method builds one
 * segment node, gives it its fixed name and its points or attributes, and hands it to addChild.
 * Callers get a GeometryPath from PresetGeometry.addPath and then call the add methods for the
 * segments they need. The w and h attributes are parsed only when read, and fill and stroke fall
 * back to defaults when absent. Coordinates and angles are stored as the strings given, so guide
 * names and plain numbers pass through unchanged.
 */
package com.quaviza.geometry2;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.core.ChartNode;

/**
 * GeometryPath single path of a geometry, holding its path commands.
 */
public final class GeometryPath extends ChartNode
{
	public GeometryPath()
	{
		super();
	}

	/**
	 * Parses w as a long; a missing attribute or text that is not a whole number, such as "10.5"
	 * or a guide name, gives 0.
	 */
	public final long getWidth()
	{
		String w = getAttribute("w");
		if (w != null)
		{
			try
			{
				return Long.parseLong(w);
			}
			catch (NumberFormatException ex)
			{}
		}
		return 0;
	}

	/**
	 * Works like getWidth for h: "21600" gives 21600, while a missing or non-numeric value gives
	 * 0.
	 */
	public final long getHeight()
	{
		String h = getAttribute("h");
		if (h != null)
		{
			try
			{
				return Long.parseLong(h);
			}
			catch (NumberFormatException ex)
			{}
		}
		return 0;
	}

	/**
	 * An absent fill reads as norm; any stored value is returned as it is, without checking it.
	 */
	public final String getFill()
	{
		String fill = getAttribute("fill");
		if (fill == null) fill = "norm";

		return fill;
	}

	/**
	 * A missing stroke counts as stroked; otherwise NumberUtil.toBoolean decides.
	 */
	public final boolean isStroked()
	{
		String stroke = getAttribute("stroke");
		if (stroke == null)
			return true;
		else
		{
			return NumberUtil.toBoolean(stroke);
		}
	}
        
        /**
         * The close segment carries only its name and no point children.
         */
        public final void addClose()
	{
		CloseSegment c = new CloseSegment();
		c.name = "close";
                addChild(c);
	}

	/**
	 * h and v become the x and y of a single PathPoint child.
	 */
	public final void addMoveTo(String h, String v)
	{
                MoveToSegment c = new MoveToSegment();
		c.name = "moveTo";
		// The point is a separate PathPoint child so MoveToSegment.getX and getY can read it from
		// child 0.
		PathPoint pt = new PathPoint();
		pt.setAttribute("x", h);
		pt.setAttribute("y", v);
                c.addChild(pt);
                addChild(c);
	}

	public final void addLineTo(String h, String v)
	{
                LineToSegment c = new LineToSegment();
		c.name = "lnTo";
		// Same single-point layout as addMoveTo, read back by LineToSegment.getX and getY from
		// child 0.
		PathPoint pt = new PathPoint();
		pt.setAttribute("x", h);
		pt.setAttribute("y", v);
                c.addChild(pt);
                addChild(c);
	}

	/**
	 * Unlike the point segments, the radii and angles are set as attributes on the segment itself,
	 * with no PathPoint children.
	 */
	public final void addArcTo(String wR, String hR, String stAng, String swAng)
	{
		ArcToSegment c = new ArcToSegment();
		c.name = "arcTo";
                c.setAttribute("wR", wR);
                c.setAttribute("hR", hR);
                c.setAttribute("stAng", stAng);
                c.setAttribute("swAng", swAng);
                addChild(c);
	}

	public final void addEclipseArc(String x1, String y1,
		String x2, String y2, String x3, String y3,
		String x4, String y4,
		boolean hasRotation,
		boolean hasQuarter)
	{
		EclipseArcSegment c = new EclipseArcSegment();
		c.name = "eclipseArc";
		c.hasRotation = hasRotation;
		c.hasQuarter = hasQuarter;

		PathPoint p1 = new PathPoint();
		p1.setAttribute("x", x1);
		p1.setAttribute("y", y1);

		PathPoint p2 = new PathPoint();
		p2.setAttribute("x", x2);
		p2.setAttribute("y", y2);

		PathPoint p3 = new PathPoint();
		p3.setAttribute("x", x3);
		p3.setAttribute("y", y3);

		PathPoint p4 = new PathPoint();
		p4.setAttribute("x", x4);
		p4.setAttribute("y", y4);

		// Adding p1 to p4 in this order puts them at the indexes 0 to 3 that EclipseArcSegment's
		// getters read.
		c.addChild(p1);
		c.addChild(p2);
		c.addChild(p3);
		c.addChild(p4);
                
                addChild(c);
	}

	public final void addQuadBezTo(String x1, String y1, String x2, String y2)
	{
		// Two points, added so QuadBezSegment reads x1 and y1 at child 0 and x2 and y2 at child 1.
		QuadBezSegment c = new QuadBezSegment();
		c.name = "quadBezTo";
		PathPoint p1 = new PathPoint();
		p1.setAttribute("x", x1);
		p1.setAttribute("y", y1);
		c.addChild(p1);
		PathPoint p2 = new PathPoint();
		p2.setAttribute("x", x2);
		p2.setAttribute("y", y2);
		c.addChild(p2);
                addChild(c);
	}

	public final void addCubicBezTo(String x1, String y1, String x2, String y2, String x3, String y3)
	{
		CubicBezSegment c = new CubicBezSegment();
		c.name = "cubicBezTo";
		// The three points are added in argument order, matching CubicBezSegment's child indexes 0
		// to 2.
		PathPoint p1 = new PathPoint();
		p1.setAttribute("x", x1);
		p1.setAttribute("y", y1);
		c.addChild(p1);
		PathPoint p2 = new PathPoint();
		p2.setAttribute("x", x2);
		p2.setAttribute("y", y2);
		c.addChild(p2);
		PathPoint p3 = new PathPoint();
		p3.setAttribute("x", x3);
		p3.setAttribute("y", y3);
		c.addChild(p3);
                addChild(c);
	}
}
