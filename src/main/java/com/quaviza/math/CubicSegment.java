package com.quaviza.math;

import java.util.ArrayList;

/**
 * One piece of a cubic spline: a + b t + c t^2 + d t^3 for t in 0..1.
 */
public final class CubicSegment {
	private final float a, b, c, d;

	public CubicSegment(float a, float b, float c, float d) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	public final float evaluate(float t) {
		return ((this.d * t + this.c) * t + this.b) * t + this.a;
	}

	/**
	 * Splits sorted keys into runs of consecutive values: 1, 2, 3, 5, 6 gives [1, 2, 3] and
	 * [5, 6]. Each run is an ArrayList of Integer.
	 */
	public static ArrayList groupRuns(ArrayList keys) {
		ArrayList groups = new ArrayList();
		ArrayList run = null;
		int previous = 0;
		for (int i = 0; i < keys.size(); i++) {
			int key = ((Integer) keys.get(i)).intValue();
			if (run == null || key != previous + 1) {
				run = new ArrayList();
				groups.add(run);
			}
			run.add(Integer.valueOf(key));
			previous = key;
		}
		return groups;
	}
}
