package com.quaviza.formula.ptg;

public final class FloatingValueRecord extends Record {
    private FloatingValueHolder holder = new FloatingValueHolder(this);

    @Override // com.quaviza.xls.biff.structures.Record
    public final void readFrom(com.quaviza.xls.cache.RecordReader b) {
        this.holder.value = b.readDouble();
    }
}
