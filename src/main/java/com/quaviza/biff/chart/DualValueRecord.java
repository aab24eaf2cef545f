package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;

/**
 * Reads a FlagsPaddingRecord header, a 32-bit unsigned value and two sized data blocks, labelData
 * then valueData.
 */
public final class DualValueRecord extends ChartRecord
{
    private FlagsPaddingRecord header;
    private long offsetValue;
    public TextValue valueData;
    public TextValue labelData;
    
    @Override
    public final void read(final Record readMetrics) {
        (header = new FlagsPaddingRecord()).readFrom(readMetrics);
        offsetValue = readMetrics.readUnsignedInt();
        // Both size words come before either block. Each size is therefore set first, and the
        // blocks are read afterwards in the same label-then-value order; swapping either pair
        // would misalign the stream.
        final int word = readMetrics.readWord();
        labelData.setSize(word);
        final int word2 = readMetrics.readWord();
        valueData.setSize(word2);
        labelData.readFrom(readMetrics);
        valueData.readFrom(readMetrics);
    }
    
    public DualValueRecord() {
        labelData = new TextValue(RecordConstants.SIZED_DATA);
        valueData = new TextValue(RecordConstants.SIZED_DATA);
    }
    
    @Override
    public final int getType() {
        return 2190;
    }
}
