/*
 * Reads three words into the public fields linkedObject, seriesIndex and pointIndex.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class PointRecord extends ChartRecord {
    public int linkedObject;
    public int seriesIndex;
    public int pointIndex;

    @Override
    public final int getType() {
        return 0x1027;
    }

    @Override
    public final void read(final Record marker) {
        new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append("->").append(marker.describe());
        // Three words in fixed order: linkedObject, seriesIndex, then pointIndex.
        this.linkedObject = marker.readWord();
        this.seriesIndex = marker.readWord();
        this.pointIndex = marker.readWord();
    }

}
