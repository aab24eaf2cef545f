/*
 * Reads one word from the record into value, which this class never reads back.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class ChartLayout extends ChartRecord {
    private int value;

    @Override
    public final int getType() {
        return 0x33;
    }

    @Override
    public final void read(final Record marker) {
        this.value = marker.readWord();
    }
}
