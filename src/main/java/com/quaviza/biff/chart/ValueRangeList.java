/*
 * Parses a record of type 2173: a header, then a count word and a flag word each preceded by two
 * skipped bytes, then a list of chart object items.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.ChartObjectRecord;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.h.cache.Record;

import java.util.Vector;

public final class ValueRangeList extends ChartRecord {
    @Override
    public void read(Record z) {
        header = new FlagsPaddingRecord(); header.readFrom(z);
        z.skipBytes(2); count = z.readWord();
        z.skipBytes(2); flags = z.readWord();
        // Items are read while at least 4 bytes remain, not up to count. With the cursor at 10, a
        // data size of 14 reads one more item and 13 stops.
        while (!z.isAtEnd() && z.getCursor() + 4 <= z.getDataSize()) {
            final ChartObjectRecord li = new ChartObjectRecord(); li.readFrom(z);
            items.add(li);
        }
    }

    @Override
    public int getType() { return 2173; }

    private FlagsPaddingRecord header;
    private int flags;
    public int count;
    public Vector items = new Vector();
}
