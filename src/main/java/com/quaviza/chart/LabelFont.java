package com.quaviza.chart;

/**
 * Colour and size in pixels of label text.
 */
public final class LabelFont {
	public int color = 0xff000000;
	public float size = 20;

	/**
	 * Takes colour and size from other; a null other changes nothing.
	 */
	public final void copy(LabelFont other) {
		if (other == null)
			return;
		this.color = other.color;
		this.size = other.size;
	}
}
