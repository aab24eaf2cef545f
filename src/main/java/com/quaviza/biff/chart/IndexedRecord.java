package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

/**
 * Reads a flags word and, only when bytes remain in the record, an index word. hasIndex tells
 * which case occurred, and index keeps its old value when the word is absent.
 */
public final class IndexedRecord extends ChartRecord
{
    private int index;
    private boolean hasIndex;
    private int flags;
    
    @Override
    public final void read(final Record readMetrics) {
        flags = readMetrics.readWord();
        hasIndex = false;
        if (!readMetrics.isAtEnd()) {
            hasIndex = true;
            index = readMetrics.readWord();
        }
    }
    
    @Override
    public final int getType() {
        return 89;
    }
}
