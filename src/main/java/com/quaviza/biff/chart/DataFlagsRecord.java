package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellRangePair;
import com.quaviza.formula.ptg.FillPatternType;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Reads a header through a CellRangePair and then a flags word, keeping five of its bits as
 * booleans; nothing is written out.
 */
public final class DataFlagsRecord extends ChartRecord
{
    private boolean hasDataTable;
    private boolean hasTitle;
    private boolean hasLegend;
    private boolean hasPlotArea;
    private boolean hasGridlines;
    private CellRangePair header;
    
    @Override
    public final void read(final Record readMetrics) {
        // header is created once in the constructor and refilled on each read, so the flags word
        // is only reached after the header has consumed its bytes.
        header.readFrom(readMetrics);
        final int word = readMetrics.readWord();
        // Bit 1 of the word is skipped.
        hasTitle = CellReferences.testBit(word, 0);
        hasLegend = CellReferences.testBit(word, 2);
        hasGridlines = CellReferences.testBit(word, 3);
        hasDataTable = CellReferences.testBit(word, 4);
        hasPlotArea = CellReferences.testBit(word, 5);
    }
    
    public DataFlagsRecord() {
        header = new CellRangePair(FillPatternType.HEADER);
    }
    
    @Override
    public final int getType() {
        return 566;
    }
}
