package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * The one-word body of an object sub-record of type 0x0006.
 */
public final class PictureRecord extends RecordStructure {
    public int format;

    @Override
    public final void readFrom(Record record) {
        this.format = record.readWord();
    }
}
