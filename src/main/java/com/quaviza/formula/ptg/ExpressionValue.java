package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * An error value: one error-code byte, rendered as its error text.
 */
public final class ExpressionValue extends RecordStructure {
    private int errorCode;

    @Override
    public final void readFrom(Record record) {
        this.errorCode = record.readUnsignedByte();
    }

    @Override
    public final String toString() {
        return CellValuePtg.errorText(this.errorCode);
    }
}
