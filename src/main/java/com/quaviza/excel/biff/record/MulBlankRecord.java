package com.quaviza.excel.biff.record;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.excel.xml.Document;
import com.quaviza.h.cache.Record;

import java.util.Vector;

/**
 * MULBLANK: a run of blank cells in one row, one XF index per column from firstColumn to
 * lastColumn. It is expanded into single blank cells when its row is loaded.
 */
public final class MulBlankRecord extends ChartRecord {
    public int row;
    public int firstColumn;
    public int lastColumn;
    /** XF of a column that has no index of its own: the default cell XF. */
    public int defaultXf = 15;
    public Vector xfIndexes = new Vector();
    public Document workbook;

    @Override
    public final int getType() {
        return 0xBE;
    }

    @Override
    public final void read(Record record) {
        this.workbook = record.getDocument();
        // The last column ends the record, so it is peeked before the leading words are read.
        this.lastColumn = record.peekLastUnsignedWord();
        this.row = record.readUnsignedWord();
        this.firstColumn = record.readUnsignedWord();
        for (int column = this.firstColumn; column <= this.lastColumn; column++) {
            this.xfIndexes.add(Integer.valueOf(record.readUnsignedWord()));
        }
        record.skipBytes(2);
    }
}
