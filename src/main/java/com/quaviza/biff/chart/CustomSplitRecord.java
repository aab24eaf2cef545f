/*
 * Wraps a SelectedPointsList: read passes the whole record to it, and OfPieChartRecord later reads
 * the collected indices to write c:custSplit points.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class CustomSplitRecord extends ChartRecord {
    SelectedPointsList points = new SelectedPointsList();

    @Override // com.quaviza.biff.chart.ChartRecord
    public final void read(Record b) {
        this.points.read(b);
    }

    @Override // com.quaviza.biff.chart.ChartRecord
    public final int getType() {
        return 4199;
    }
}
