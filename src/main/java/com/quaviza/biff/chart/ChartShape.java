/*
 * Reads a chart record whose two-byte payload is skipped and kept nowhere.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class ChartShape extends ChartRecord
{
    @Override
    public final void read(final Record readMetrics) {
        readMetrics.skipBytes(2);
    }
    
    @Override
    public final int getType() {
        return 4097;
    }
}
