package com.quaviza.formula.ptg;

public final class StringReferenceRecord extends Record {
    public TextValue text = null;

    @Override
    public final void readFrom(com.quaviza.xls.cache.RecordReader b) {
        b.skipBytes(4);
        this.text = new TextValue(RecordConstants.BIFF8_STRING);
        this.text.readFrom(b);
        b.skipBytes(b.readWord());
    }
}
