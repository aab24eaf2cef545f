package com.quaviza.chart3;

/**
 * A vertex of a radar ring or series polygon, in pixels from the radar centre.
 */
final class RadarPoint {
	float x;
	float y;
	private final RadarChart owner;

	RadarPoint(RadarChart owner) {
		this.owner = owner;
	}
}
