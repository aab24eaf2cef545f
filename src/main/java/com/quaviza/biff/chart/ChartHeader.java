package com.quaviza.biff.chart;

import com.quaviza.chart3.Marker;

public final class ChartHeader extends ChartRecord {
    @Override
    public void read(final Marker z) {
        // Four words, read in the order x, y, width, height.
        x = z.readWord();
        y = z.readWord();
        width = z.readWord();
        height = z.readWord();
    }

    @Override
    public int getType() { return 2057; }

    private int width, height;
    public int x, y;
}
