package com.quaviza.chart;

import android.graphics.PointF;


/**
 * A point in scaled plot units, with its data index, its raw text, and its label spec or null.
 */
public final class DataPoint2 extends PointF {
    public int index;
    public String label;
    private ChartRenderer2 owner;
    public ChartPoint spec;

    public DataPoint2(ChartRenderer2 owner) {
        this.owner = owner;
    }
}
