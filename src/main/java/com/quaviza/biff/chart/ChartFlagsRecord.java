package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class ChartFlagsRecord extends ChartRecord
{
    private boolean hasSmooth;
    private boolean hasDepth;
    private boolean hasLabelKey;
    private boolean hasDisplayBlanks;
    private boolean hasPlotVisible;
    private boolean hasAutoTitle;
    public boolean varyColors;
    
    /**
     * Bit 3 and bits above 6 are ignored. varyColors is not set here.
     */
    @Override
    public final void read(final Record readMetrics) {
        final int word = readMetrics.readWord();
        hasAutoTitle = CellReferences.testBit(word, 0);
        hasDisplayBlanks = CellReferences.testBit(word, 1);
        hasPlotVisible = CellReferences.testBit(word, 2);
        hasLabelKey = CellReferences.testBit(word, 4);
        hasSmooth = CellReferences.testBit(word, 5);
        hasDepth = CellReferences.testBit(word, 6);
    }
    
    @Override
    public final int getType() {
        return 4108;
    }
}
