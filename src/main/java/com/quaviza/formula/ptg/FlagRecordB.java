package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Two flags read from bits 1 and 2 of one value.
 *
 */
public final class FlagRecordB extends RecordStructure {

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
    public final void readFrom(Record rec) {
        int value = rec.readUnsignedByte();
        // Bit 0 is ignored here. Only bits 1 and 2 are kept, and higher bits are discarded.
        flag1 = CellReferences.testBit(value, 1);
        flag2 = CellReferences.testBit(value, 2);
    }
}
