package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class PointRecord extends ChartRecord {
    public int x;
    public int y;
    public int index;

    @Override
    public final int getType() {
        return 0x1027;
    }

    @Override
    public final void read(final Record marker) {
        new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append("->").append(marker.describe());
        // Three words in fixed order: x, y, then index.
        this.x = marker.readWord();
        this.y = marker.readWord();
        this.index = marker.readWord();
    }

}
