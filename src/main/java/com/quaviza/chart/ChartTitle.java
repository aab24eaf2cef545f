package com.quaviza.chart;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import com.quaviza.style.FilterFactory;

/**
 * The chart title: text, font colour and size, overlay flag, manual layout, fill and border.
 */
public final class ChartTitle {
	private String title;
	public int color = 0xFF000000;
	// Font size in points; 14 when the title's run properties give none.
	private int fontSize = 14;
	private boolean overlay = true;
	private FilterFactory layout;
	private Painter fill;
	private Stroke border;

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getFontSize() {
		return this.fontSize;
	}

	public final void setFontSize(int size) {
		this.fontSize = size;
	}

	public final boolean isOverlay() {
		return this.overlay;
	}

	public final void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	/**
	 * The manual layout as fractions of the chart, or null.
	 */
	public final FilterFactory getLayout() {
		return this.layout;
	}

	public final void setLayout(FilterFactory layout) {
		this.layout = layout;
	}

	public final Painter getFill() {
		return this.fill;
	}

	public final void setFill(Painter fill) {
		this.fill = fill;
	}

	public final Stroke getBorder() {
		return this.border;
	}

	public final void setBorder(Stroke border) {
		this.border = border;
	}
}
