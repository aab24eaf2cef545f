package com.quaviza.cell.edit;

import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

/**
 * The category axis records between the axis scale and the axis formatting: CATSERRANGE, AXCEXT
 * and CATLAB, each optional.
 */
public final class AxisGridlines extends ChartElement {
    private static final int[] TYPES = {0x1020, 0x1062, 0x856};
    public Vector records = new Vector();

    @Override
    public final boolean readFrom(RecordReader reader) {
        for (int i = 0; i < TYPES.length; i++) {
            Record record = reader.readRecord(TYPES[i]);
            if (record != null) {
                this.records.add(record);
            }
        }
        return !this.records.isEmpty();
    }
}
