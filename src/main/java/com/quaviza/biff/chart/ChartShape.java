package com.quaviza.biff.chart;

import com.quaviza.chart3.Marker;

public final class ChartShape extends ChartRecord
{
    /**
     * The two data bytes are skipped unread so the stream ends up past this record.
     */
    @Override
    public final void read(final Marker readMetrics) {
        readMetrics.skipBytes(2);
    }
    
    @Override
    public final int getType() {
        return 4097;
    }
}
