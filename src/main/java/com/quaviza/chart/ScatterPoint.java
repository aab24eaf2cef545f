/*
 * Plotted point holding its data index, raw value text and optional label spec.
 */
package com.quaviza.chart;

import android.graphics.PointF;


public final class ScatterPoint extends PointF {
    public int index;
    public String label;
    private ScatterRenderer owner;
    public ChartPoint spec;

    public ScatterPoint(ScatterRenderer owner) {
        this.owner = owner;
    }
}
