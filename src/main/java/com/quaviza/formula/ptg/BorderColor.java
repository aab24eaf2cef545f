package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * XFPropBorder: the border colour and its line style.
 */
public final class BorderColor extends RecordStructure {
    public FullColor fullColor = new FullColor();
    public int style;

    @Override
    public final void readFrom(Record record) {
        this.fullColor.readFrom(record);
        this.style = record.readWord();
    }
}
