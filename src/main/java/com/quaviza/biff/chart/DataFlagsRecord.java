package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellRangePair;
import com.quaviza.formula.ptg.FillPatternType;
import com.quaviza.chart3.Marker;
import com.quaviza.geometry.ArcToSegment;

public final class DataFlagsRecord extends ChartRecord
{
    private boolean hasDataTable;
    private boolean hasTitle;
    private boolean hasLegend;
    private boolean hasPlotArea;
    private boolean hasGridlines;
    private CellRangePair header;
    
    /**
     * Bit 1 and bits above 5 of the flags word are not kept.
     */
    @Override
    public final void read(final Marker readMetrics) {
        header.readFrom(readMetrics);
        final int word = readMetrics.readWord();
        hasTitle = ArcToSegment.testBit(word, 0);
        hasLegend = ArcToSegment.testBit(word, 2);
        hasGridlines = ArcToSegment.testBit(word, 3);
        hasDataTable = ArcToSegment.testBit(word, 4);
        hasPlotArea = ArcToSegment.testBit(word, 5);
    }
    
    /**
     * header is created once here and refilled on every read, so a second read overwrites the same
     * object.
     */
    public DataFlagsRecord() {
        header = new CellRangePair(FillPatternType.HEADER);
    }
    
    @Override
    public final int getType() {
        return 566;
    }
}
