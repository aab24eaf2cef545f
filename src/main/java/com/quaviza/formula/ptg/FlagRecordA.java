package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Flag varing on context.
 *
 */
public final class FlagRecordA extends RecordStructure {

    /**
     * Flag A.
     */
    private boolean flag0;

    /**
     * Flag B.
     */
    private boolean flag1;

    /**
     * Creates a new instance.
     *
     */
    public FlagRecordA() {
        super();
    }

    /**
     * Extracts data from mapped region.
     *
     * @param rec mapped region
     */
    @Override
    public final void readFrom(Record rec) {
        int value = rec.readUnsignedByte();

        // rightmost bit
        flag0 = CellReferences.testBit(value, 0);

        // Bit 1 goes to flag1. Bits above 1 in the value are read but ignored.
        flag1 = CellReferences.testBit(value, 1);
    }
}
