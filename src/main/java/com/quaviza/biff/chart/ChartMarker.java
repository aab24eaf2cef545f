/*
 * Reads a record of type 4161: one word into value, then skips the 16 bytes after it.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

public final class ChartMarker extends ChartRecord {
    @Override
    public void read(Record z) {
        value = z.readWord();
        z.skipBytes(16);
    }

    @Override
    public int getType() { return 4161; }

    public int value;
}
