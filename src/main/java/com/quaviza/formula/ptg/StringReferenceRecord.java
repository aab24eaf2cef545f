/*
 * Skips four bytes, reads a BIFF8 text value into text, then reads a length word and skips that
 * many trailing bytes, so the stream ends past the whole record.
 */
package com.quaviza.formula.ptg;

public final class StringReferenceRecord extends RecordStructure {
    public TextValue text = null;

    @Override
    public final void readFrom(com.quaviza.h.cache.Record b) {
        b.skipBytes(4);
        this.text = new TextValue(RecordConstants.BIFF8_STRING);
        this.text.readFrom(b);
        b.skipBytes(b.readWord());
    }
}
