package com.quaviza.drawing;

/**
 * A point in logical or device units during metafile playback.
 */
public final class Point2 {
	public float x;
	public float y;

	public Point2() {
	}

	public Point2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
