package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Reads a FlagsPaddingRecord header, a flags word, a 32-bit unsigned offset and a length-prefixed
 * blob; nothing is written out.
 */
public final class DataSourceRecord extends ChartRecord
{
    private boolean hasBorder;
    public boolean hasShadow;
    private FlagsPaddingRecord header;
    private long offset;
    public TextValue blob;
    
    @Override
    public final void read(final Record readMetrics) {
        (header = new FlagsPaddingRecord()).readFrom(readMetrics);
        final int word = readMetrics.readWord();
        hasShadow = CellReferences.testBit(word, 1);
        hasBorder = CellReferences.testBit(word, 2);
        offset = readMetrics.readUnsignedInt();
        final int word2 = readMetrics.readWord();
        // The size word must be handed to blob before readFrom, because that is how blob learns
        // how much to consume.
        blob.setSize(word2);
        blob.readFrom(readMetrics);
    }
    
    public DataSourceRecord() {
        blob = new TextValue(RecordConstants.SIZED_DATA);
    }
    
    @Override
    public final int getType() {
        return 2191;
    }
}
