package com.quaviza.biff.chart;

import com.quaviza.chart3.Marker;

public final class IdRecord extends ChartRecord {
    @Override
    public void read(Marker z) {
        // The body is one id word; nothing else is read.
        id = z.readWord();
    }

    @Override
    public int getType() { return 4129; }

    public int id;
}
