package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class ChartHeader extends ChartRecord {
    @Override
    public void read(final Record z) {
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
