package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * URLMoniker: a byte count, then the URL as null-terminated UTF-16 within those bytes.
 */
public final class UrlMoniker extends RecordStructure {
    public String name;

    @Override
    public final void readFrom(Record record) {
        int length = record.readInt();
        TextValue url = new TextValue(RecordConstants.SIZED_DATA);
        url.setSize(length / 2);
        url.readFrom(record);
        int end = url.getValue().indexOf('\0');
        this.name = end < 0 ? url.getValue() : url.getValue().substring(0, end);
    }
}
