package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.h.cache.Record;

/**
 * Reads a FlagsPaddingRecord header and then one unsigned 32-bit value into timeSpan; the header
 * is replaced on each read.
 */
public final class ReferenceRecord extends ChartRecord
{
    private FlagsPaddingRecord header;
    private long timeSpan;
    
    @Override
    public final void read(final Record readMetrics) {
        header = new FlagsPaddingRecord();
        this.header.readFrom(readMetrics);
        timeSpan = readMetrics.readUnsignedInt();
    }
    
    @Override
    public final int getType() {
        return 2198;
    }
}
