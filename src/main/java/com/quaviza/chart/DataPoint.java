package com.quaviza.chart;

import android.graphics.PointF;

import com.quaviza.office.chart.data.PointOptions;

/**
 * A pixel position plus the point's source index, label, options and marker size.
 */
public final class DataPoint extends PointF { 
	public String label;
	public int index;
	public PointOptions annotation;
	public float size;
	private ChartRenderer owner;

	public DataPoint(ChartRenderer owner) {
		this.owner = owner;
	}
}
