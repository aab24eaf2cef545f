/*
 * Carries per-point formatting for a series point: style painter, label stroke, weight and index,
 * public fields that start null or zero after construction.
 */
package com.quaviza.chart2;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

/**
 * Per-point formatting override for a series.
 */
public final class PointFormat {

    private DataSeries series;

    public Painter style;
    public Stroke label;

    public float weight;

    public int index;
    public String name;

    public PointFormat(DataSeries ownerSeries) {
        this.series = ownerSeries;
        style = null;
        label = null;
        weight = 0f;
        index = 0;
    }
}
