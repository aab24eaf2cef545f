/*
 * Reads two ScaleRecords back to back, first then second, in the order they appear in the record.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.ScaleRecord;

public final class PairRecord extends ChartRecord {
    private ScaleRecord first;
    private ScaleRecord second;

    @Override
    public final int getType() {
        return 4196;
    }

    @Override
    public final void read(final Record marker) {
        this.first = new ScaleRecord();
        this.second = new ScaleRecord();
        this.first.readFrom(marker);
        this.second.readFrom(marker);
    }
}
