package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.h.cache.Record;

/**
 * Reads a FlagsPaddingRecord header followed by three unsigned 32-bit values.
 */
public final class PeriodRecord extends ChartRecord
{
    private FlagsPaddingRecord header;
    public long thirdValue;
    private long secondValue;
    public long firstValue;
    
    @Override
    public final void read(final Record readMetrics) {
        (header = new FlagsPaddingRecord()).readFrom(readMetrics);
        // The stream order is third, second, first, the reverse of the field names.
        thirdValue = readMetrics.readUnsignedInt();
        secondValue = readMetrics.readUnsignedInt();
        firstValue = readMetrics.readUnsignedInt();
    }
    
    @Override
    public final int getType() {
        return 2192;
    }
}
