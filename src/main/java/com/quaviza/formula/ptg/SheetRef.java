package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * The head of a 3D token: its id byte and the EXTERNSHEET index (ixti).
 */
public final class SheetRef extends RecordStructure {
    public int ptgId;
    public int sheetIndex;

    @Override
    public final void readFrom(Record record) {
        this.ptgId = record.readUnsignedByte();
        this.sheetIndex = record.readWord();
    }
}
