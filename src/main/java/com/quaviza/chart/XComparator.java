package com.quaviza.chart;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the x value entries of a ScatterRenderer by their Integer point index.
 */
final class XComparator implements Comparator<Map.Entry> {
	private final ScatterRenderer owner;

	XComparator(ScatterRenderer owner) {
		this.owner = owner;
	}

	public final int compare(Map.Entry e1, Map.Entry e2) {
		return ((Integer) e1.getKey()).compareTo((Integer) e2.getKey());
	}
}
