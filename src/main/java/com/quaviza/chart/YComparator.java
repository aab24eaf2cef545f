package com.quaviza.chart;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the y value entries of a ScatterRenderer by their Integer point index.
 */
final class YComparator implements Comparator<Map.Entry> {
	private final ScatterRenderer owner;

	YComparator(ScatterRenderer owner) {
		this.owner = owner;
	}

	public final int compare(Map.Entry e1, Map.Entry e2) {
		return ((Integer) e1.getKey()).compareTo((Integer) e2.getKey());
	}
}
