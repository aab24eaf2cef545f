package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

/**
 * DataFormat (0x1006): which data point (0xFFFF for the whole series) of which series the
 * following format records apply to.
 */
public final class DataPointMarker extends ChartRecord {
    public int pointIndex;
    public int seriesIndex;
    public int order;

    @Override
    public final int getType() {
        return 0x1006;
    }

    @Override
    public final void read(final Record marker) {
        this.pointIndex = marker.readWord();
        this.seriesIndex = marker.readWord();
        this.order = marker.readWord();
        marker.skipBytes(2);
    }
}
