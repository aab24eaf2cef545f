/*
 * Reads a count word, then that many words, into values as Integers. A count of 0 leaves the list
 * empty.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

import java.util.Vector;

public final class IntListRecord extends ChartRecord {
    private Vector values;

    public IntListRecord() {
        super();
        this.values = new Vector();
    }

    @Override
    public final int getType() {
        return 0x0;
    }

    @Override
    public final void read(final Record marker) {
        for (int count = marker.readWord(), i = 0; i < count; ++i) {
            final int value = marker.readWord();
            this.values.add(Integer.valueOf(value));
        }
    }
}
