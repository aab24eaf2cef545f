package com.quaviza.chart;

import android.text.StaticLayout;

/**
 * A laid-out value label of an area point and its top-left position.
 */
final class AreaLabel {
	StaticLayout layout;
	float x;
	float y;
	private final AreaChartLayer owner;

	AreaLabel(AreaChartLayer owner) {
		this.owner = owner;
	}
}
