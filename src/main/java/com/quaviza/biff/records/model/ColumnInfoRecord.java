package com.quaviza.biff.records.model;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.h.cache.Record;

/**
 * COLINFO: width (in 1/256 of a character), XF index and visibility of a range of columns, both
 * ends 0-based and inclusive.
 */
public final class ColumnInfoRecord extends ChartRecord {
    public int firstColumn;
    public int lastColumn;
    public int width;
    public int xfIndex;
    public boolean hidden;

    @Override
    public final int getType() {
        return 0x7D;
    }

    @Override
    public final void read(Record record) {
        this.firstColumn = record.readUnsignedWord();
        this.lastColumn = record.readUnsignedWord();
        this.width = record.readUnsignedWord();
        this.xfIndex = record.readUnsignedWord();
        this.hidden = (record.readUnsignedWord() & 0x1) != 0;
    }
}
