/*
 * Holds the settings of one chart axis as plain mutable fields, filled by setters and read back by
 * getters with no checks or derived values. Several setters and getters are alias pairs on a
 * single field, so a value written through either name is read through both, and the last write
 * wins. Unset scale limits and units stay NaN, the tick label skip starts at 1 and the colour at
 * 0xFF000000.
 */
package com.quaviza.chart.axis;

import com.quaviza.chart2.GridScale;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

/**
 * Settings of one chart axis read from valAx, catAx, dateAx or serAx: scale limits and units,
 * tick marks, label format and font, axis line and gridlines.
 */
public final class AxisContext {
	/**
	 * Starts false; setDeleted and setDelete both write it, and isDelete reads it.
	 */
	private boolean deleted = false;
	/**
	 * The four scale fields start as NaN to mean unset; test them with Float.isNaN, since NaN
	 * never compares equal, even to itself.
	 */
	private float minorUnit = Float.NaN;
	private float majorUnit = Float.NaN;
	private float maxScale = Float.NaN;
	private float minScale = Float.NaN;
	private String title;
	private String id;
	private String numFormat;
	private String majorTickMark;
	private String minorTickMark;
	private String tickLabelPosition;
	/**
	 * Starts at 1, so getLabelInterval gives 1 until a skip is set.
	 */
	private int tickLabelSkip = 1;
	/**
	 * Starts as 0xFF000000; any int passed to setColor replaces it unchanged.
	 */
	private int color = 0xFF000000;
	private String fontSize;
	/**
	 * One Painter field backs both getTickFill and getPainter, so they always return the same
	 * object.
	 */
	private Painter lineFill;
	/**
	 * Written by setLine and setShapeStyle alike; whichever runs last decides what getLine and
	 * getTicks return.
	 */
	private Stroke line;
	private Stroke majorGridlines;
	private Stroke minorGridlines;
	private String axisType;
	private GridScale scale;

	public final void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public final void setDelete(boolean deleted) {
		this.deleted = deleted;
	}

	public final boolean isDelete() {
		return this.deleted;
	}

	public final void setMinorUnit(float unit) {
		this.minorUnit = unit;
	}

	public final float getMinorUnit() {
		return this.minorUnit;
	}

	public final void setMajorUnit(float unit) {
		this.majorUnit = unit;
	}

	public final float getMajorUnit() {
		return this.majorUnit;
	}

	public final void setMaxScale(float max) {
		this.maxScale = max;
	}

	/**
	 * Returns the stored maxScale, which stays NaN unless setMaxScale was given a number.
	 */
	public final float getMaxValue() {
		return this.maxScale;
	}

	public final void setMinScale(float min) {
		this.minScale = min;
	}

	public final float getMinValue() {
		return this.minScale;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setID(String id) {
		this.id = id;
	}

	public final String getID() {
		return this.id;
	}

	public final void setNumFormat(String format) {
		this.numFormat = format;
	}

	/**
	 * Alias of setNumFormat; getPattern and getNumberFormat both read this same field.
	 */
	public final void setNumFmt(String format) {
		this.numFormat = format;
	}

	public final String getPattern() {
		return this.numFormat;
	}

	public final String getNumberFormat() {
		return this.numFormat;
	}

	public final void setMajorTickMark(String mark) {
		this.majorTickMark = mark;
	}

	public final String getMajorTickMark() {
		return this.majorTickMark;
	}

	public final String getMajorTicks() {
		return this.majorTickMark;
	}

	public final void setMinorTickMark(String mark) {
		this.minorTickMark = mark;
	}

	public final String getMinorTickMark() {
		return this.minorTickMark;
	}

	public final String getMinorTicks() {
		return this.minorTickMark;
	}

	/**
	 * ticklblpos: "none" hides the tick labels.
	 */
	public final void setTickLabelPosition(String position) {
		this.tickLabelPosition = position;
	}

	/**
	 * Returns the stored tick label position string unchanged, or null if it was never set.
	 */
	public final String getVisibility() {
		return this.tickLabelPosition;
	}

	public final void setTickLabelSkip(int skip) {
		this.tickLabelSkip = skip;
	}

	public final int getLabelInterval() {
		return this.tickLabelSkip;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final int getColor() {
		return this.color;
	}

	public final void setFontSize(String size) {
		this.fontSize = size;
	}

	public final String getFontSize() {
		return this.fontSize;
	}

	public final void setLineFill(Painter fill) {
		this.lineFill = fill;
	}

	public final Painter getTickFill() {
		return this.lineFill;
	}

	public final Painter getPainter() {
		return this.lineFill;
	}

	public final void setLine(Stroke line) {
		this.line = line;
	}

	public final void setShapeStyle(Stroke line) {
		this.line = line;
	}

	public final Stroke getLine() {
		return this.line;
	}

	/**
	 * Tick marks are drawn with the axis line.
	 */
	public final Stroke getTicks() {
		return this.line;
	}

	public final void setMajorGridlines(Stroke stroke) {
		this.majorGridlines = stroke;
	}

	/**
	 * getMajorGrid and getMajorGridLine are alias getters for one field; the minor gridline pair
	 * below works the same way.
	 */
	public final Stroke getMajorGrid() {
		return this.majorGridlines;
	}

	public final Stroke getMajorGridLine() {
		return this.majorGridlines;
	}

	public final void setMinorGridlines(Stroke stroke) {
		this.minorGridlines = stroke;
	}

	public final Stroke getMinorGrid() {
		return this.minorGridlines;
	}

	public final Stroke getMinorGridLine() {
		return this.minorGridlines;
	}

	/**
	 * "valAx", "catAx" or "serAx"; callers compare with ==, so pass the literals.
	 */
	public final void setAxisType(String type) {
		this.axisType = type;
	}

	public final String getAxisType() {
		return this.axisType;
	}

	public final void setScale(GridScale scale) {
		this.scale = scale;
	}

	public final GridScale getScale() {
		return this.scale;
	}
}
