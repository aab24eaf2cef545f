/*
 * Consumes a record by seeking to its end without parsing any field from it.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class SkipRecord extends ChartRecord {

    @Override
    public final int getType() {
        return 4156;
    }

    @Override
    public final void read(final Record marker) {
        new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append("->").append(marker.describe());
        marker.seekToEnd();
    }

}
