/*
 * Reads one double from the record into its FloatingValueHolder, where it is kept in a
 * package-visible field.
 */
package com.quaviza.formula.ptg;

public final class FloatingValueRecord extends RecordStructure {
    private FloatingValueHolder holder = new FloatingValueHolder(this);

    @Override // com.quaviza.xls.biff.structures.Record
    public final void readFrom(com.quaviza.h.cache.Record b) {
        this.holder.value = b.readDouble();
    }
}
