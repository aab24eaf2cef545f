/*
 * Four mutable edges, zero at first; width and height are edge differences, negative when edges
 * cross.
 */
package com.quaviza.core.geometry;

/**
 * Rectangle in EMU.
 */
public final class EmuRect {
	public double left = 0.0;
	public double top = 0.0;
	public double right = 0.0;
	public double bottom = 0.0;

	public EmuRect() {
	}

	public final double getWidth() {
		return right - left;
	}

	public final double getHeight() {
		return bottom - top;
	}
}
