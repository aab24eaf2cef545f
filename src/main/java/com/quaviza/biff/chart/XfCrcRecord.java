package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.h.cache.Record;

public final class XfCrcRecord extends ChartRecord {

    public XfCrcRecord() { ; }

    @Override
    public void read(final Record z) {
        // Layout: a header record, two skipped bytes, the XF count word, then the unsigned 32-bit CRC
        // kept in a long so it cannot go negative.
        header = new FlagsPaddingRecord(); header.readFrom(z);
        z.skipBytes(2);
        xfCount = z.readWord();
        crc = z.readUnsignedInt();
    }

    @Override
    public int getType() {
        return 2172;
    }

    private FlagsPaddingRecord header;
    private int xfCount;
    private long crc;
}
