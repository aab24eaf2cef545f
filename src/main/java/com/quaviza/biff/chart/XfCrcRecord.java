package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.h.cache.Record;

public final class XfCrcRecord extends ChartRecord {

    public XfCrcRecord() { ; }

    @Override
    public void read(final Record z) {
        // Layout: a header record, two skipped bytes, a flags word, then an unsigned 32-bit value
        // kept in a long so it cannot go negative.
        header = new FlagsPaddingRecord(); header.readFrom(z);
        z.skipBytes(2);
        flags = z.readWord();
        value = z.readUnsignedInt();
    }

    @Override
    public int getType() {
        return 2172;
    }

    private FlagsPaddingRecord header;
    private int flags;
    private long value;
}
