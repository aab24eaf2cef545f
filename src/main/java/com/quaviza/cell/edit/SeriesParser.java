package com.quaviza.cell.edit;

import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

/**
 * The last records of the axis formatting, which style the tick labels' area and text:
 * AREAFORMAT, GELFRAME, SHAPEPROPSSTREAM and TEXTPROPSSTREAM, each optional.
 */
public final class SeriesParser extends ChartElement {
    private static final int[] TYPES = {0x100A, 0x1066, 0x8A4, 0x8A5};
    public Vector records = new Vector();

    @Override
    public final boolean readFrom(RecordReader reader) {
        for (int i = 0; i < TYPES.length; i++) {
            Record record;
            while ((record = reader.readRecord(TYPES[i])) != null) {
                this.records.add(record);
            }
        }
        return !this.records.isEmpty();
    }
}
