package com.quaviza.chart.axis;

import java.util.HashMap;

/**
 * Tick mark extents by tickMark value ("out", "in", "cross", "none"). Each entry is {outside,
 * inside} in pixels: outside runs away from the plot, inside into it.
 */
public final class TickFactory {
	static final HashMap<String, float[]> mainTable = new HashMap<String, float[]>();
	static final HashMap<String, float[]> subTable = new HashMap<String, float[]>();

	static {
		mainTable.put("out", new float[] { 5.0F, 0.0F });
		mainTable.put("in", new float[] { 0.0F, 5.0F });
		mainTable.put("cross", new float[] { 5.0F, 5.0F });
		mainTable.put("none", new float[] { 0.0F, 0.0F });
		subTable.put("out", new float[] { 3.0F, 0.0F });
		subTable.put("in", new float[] { 0.0F, 3.0F });
		subTable.put("cross", new float[] { 3.0F, 3.0F });
		subTable.put("none", new float[] { 0.0F, 0.0F });
	}

	/**
	 * Extents of major and minor ticks; an absent (null) mark gives 0.
	 */
	public static TextStyle create(String majorTickMark, String minorTickMark) {
		return new TextStyle().setKeys(majorTickMark, minorTickMark).resolve();
	}

	public static TextStyle createTickStyle(String majorTickMark, String minorTickMark) {
		return create(majorTickMark, minorTickMark);
	}
}
