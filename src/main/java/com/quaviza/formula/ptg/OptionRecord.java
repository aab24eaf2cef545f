package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public class OptionRecord extends RecordStructure {

    @Override public void readFrom(final Record record_) {
        int opt = record_.readWord();
        this.extraData = record_.readUnsignedInt();

        this.propertyId = CellReferences.extractBits(opt, 0, 13);
        this.complexFlag = CellReferences.testBit(opt, 14);
        this.hasComplexData = CellReferences.testBit(opt, 15);
        }

    /** Property identifier, bits 0 to 13 of the option word. */
    public int propertyId;

    /** Bit 14 of the option word. */
    private boolean complexFlag;

    /** Bit 15 of the option word. */
    boolean hasComplexData;

    /** Value read after the option word; skipped as data size when {@link #hasComplexData} is set. */
    long extraData;
    }
