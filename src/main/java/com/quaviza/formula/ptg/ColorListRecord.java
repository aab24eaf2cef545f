package com.quaviza.formula.ptg;

import java.util.Vector;

public final class ColorListRecord extends EscherContainer {
    private Vector colorEntries = new Vector();

    public ColorListRecord() {
        super('\u0000', '\uf11a');
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        for (int i = 0; i < header.recordInstance; ++i) {
            ColorEntryRecord entry = new ColorEntryRecord();
            entry.readFrom(recordBuffer);
            colorEntries.add(entry);
        }
    }
}
