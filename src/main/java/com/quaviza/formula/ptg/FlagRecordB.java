package com.quaviza.formula.ptg;

import com.quaviza.sheet.cache.RecordStream;
import com.quaviza.worksheet.CellReferences;

/**
 * Two flags read from bits 1 and 2 of one value.
 *
 */
public final class FlagRecordB extends Record {

    /**
     * Flag.
     */
    private boolean flag1;

    /**
     * Flag.
     */
    private boolean flag2;

    /**
     * Creates a new instance.
     *
     */
    public FlagRecordB() {
        super();
    }

    /**
     * Extracts data from mapped region.
     *
     * @param rec mapped region
     */
    @Override
    public final void readFrom(RecordStream rec) {
        int value = rec.readDword();
        // Bit 0 is ignored here. Only bits 1 and 2 are kept, and higher bits are discarded.
        flag1 = CellReferences.testBit(value, 1);
        flag2 = CellReferences.testBit(value, 2);
    }
}
