/*
 * Reads a record made of a FlagsRecord, first and last row words, a word of which only bit 0 is
 * kept, and two trailing bytes that are skipped.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class SheetDimensionsRecord extends ChartRecord {
    public int firstRow;
    public int lastRow;
    private boolean flag;

    @Override
    public final void read(Record b) {
        // The FlagsRecord is read only to advance past its bytes; its values are not kept.
        new FlagsRecord().readFrom(b);
        this.firstRow = b.readWord();
        this.lastRow = b.readWord();
        this.flag = CellReferences.testBit(b.readWord(), 0);
        b.skipBytes(2);
    }

    @Override
    public final int getType() {
        return 2134;
    }
}
