/*
 * Gives the scatter points pooled for trendline fitting a fixed order, comparing x first and then
 * y with Float.compare.
 */
package com.quaviza.chart;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * Orders points by x, then by y.
 */
final class PointComparator implements Comparator<PointF> {
	private final Object owner;

	PointComparator(Object owner) {
		this.owner = owner;
	}

	public final int compare(PointF p1, PointF p2) {
		// Float.compare puts NaN after every number and -0.0 before 0.0, so points with NaN
		// coordinates still get a consistent place.
		int result = Float.compare(p1.x, p2.x);
		return result != 0 ? result : Float.compare(p1.y, p2.y);
	}
}
