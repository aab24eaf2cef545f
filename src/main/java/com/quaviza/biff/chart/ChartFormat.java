package com.quaviza.biff.chart;

import com.quaviza.chart3.Marker;

public final class ChartFormat extends ChartRecord {
    @Override
    public void read(Marker z) { value = z.readWord(); }

    @Override
    public int getType() { return 4166; }

    private int value;
}
