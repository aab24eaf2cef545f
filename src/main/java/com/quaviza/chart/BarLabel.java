package com.quaviza.chart;

import android.text.StaticLayout;

/**
 * A laid-out value label of a bar and its top-left position.
 */
final class BarLabel {
	StaticLayout layout;
	float x;
	float y;
	private final BarLayer owner;

	BarLabel(BarLayer owner) {
		this.owner = owner;
	}
}
