package com.quaviza.chart;

import android.graphics.PointF;

/**
 * A data point with its value-label settings: whether the value is shown, its caption, text font
 * and label position (a ChartSeriesSet.LABEL_ value). x and y hold a manual label offset as a
 * fraction of the plot size.
 */
public class ChartPoint extends PointF {
	public float value;
	public float adjustedValue;
	public boolean showValue;
	public String title;
	public LabelFont font;
	public int labelPosition;
	public int index;
}
