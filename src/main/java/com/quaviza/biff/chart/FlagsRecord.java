/*
 * Reads a FlagsPaddingRecord header built with the same 2187 that getType returns, then a count
 * word and a flags word. Bits 0, 1 and 2 of the flags become flagA, flagB and flagC. For example,
 * flags 5 sets flagA and flagC only.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.worksheet.CellReferences;

public final class FlagsRecord extends ChartRecord {
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private int count;

    @Override
    public final int getType() {
        return 2187;
    }

    @Override
    public final void read(final Record marker) {
        final FlagsPaddingRecord flagsPaddingRecord = new FlagsPaddingRecord(2187);
        flagsPaddingRecord.readFrom(marker);
        this.count = marker.readWord();
        final int flags = marker.readWord();
        this.flagA = CellReferences.testBit(flags, 0);
        this.flagB = CellReferences.testBit(flags, 1);
        this.flagC = CellReferences.testBit(flags, 2);
    }

}
