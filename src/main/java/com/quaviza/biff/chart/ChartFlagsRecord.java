package com.quaviza.biff.chart;

import com.quaviza.chart3.Marker;
import com.quaviza.geometry.ArcToSegment;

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
    public final void read(final Marker readMetrics) {
        final int word = readMetrics.readWord();
        hasAutoTitle = ArcToSegment.testBit(word, 0);
        hasDisplayBlanks = ArcToSegment.testBit(word, 1);
        hasPlotVisible = ArcToSegment.testBit(word, 2);
        hasLabelKey = ArcToSegment.testBit(word, 4);
        hasSmooth = ArcToSegment.testBit(word, 5);
        hasDepth = ArcToSegment.testBit(word, 6);
    }
    
    @Override
    public final int getType() {
        return 4108;
    }
}
