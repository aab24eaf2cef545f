/*
 * Per-point state for ChartRenderer: label text, matched annotation and marker size, beside
 * inherited index and coordinates.
 */
package com.quaviza.chart;

public class DataPoint extends ChartPoint { 
	public String label;
	public ChartPoint annotation;
	public float size;
	private ChartRenderer owner;

	public DataPoint() {
	}

	public DataPoint(ChartRenderer owner) {
		this.owner = owner;
	}
}
