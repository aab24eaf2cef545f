package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class ChartHeader extends ChartRecord {
    @Override
    public void read(final Record record) {
        // Four words, read in the order version, substreamType, build, year.
        version = record.readWord();
        substreamType = record.readWord();
        build = record.readWord();
        year = record.readWord();
    }

    @Override
    public int getType() { return 2057; }

    private int build, year;
    public int version, substreamType;
}
