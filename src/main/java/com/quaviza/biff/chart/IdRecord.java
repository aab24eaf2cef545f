/*
 * Reads a record of type 4129 that holds one word, the public id, and adds no XML output.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class IdRecord extends ChartRecord {
    @Override
    public void read(Record z) {
        id = z.readWord();
    }

    @Override
    public int getType() { return 4129; }

    public int id;
}
