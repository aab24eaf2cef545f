/*
 * Reads a record of type 4166 that holds one word into a private field, and adds no XML output.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class ChartFormat extends ChartRecord {
    @Override
    public void read(Record z) { value = z.readWord(); }

    @Override
    public int getType() { return 4166; }

    private int value;
}
