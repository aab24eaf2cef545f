package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.chart3.Marker;
import com.quaviza.geometry.ArcToSegment;

public final class SeriesFormatRecord extends ChartRecord
{
    public BitRecord shadowFormat;
    public BitRecord fillFormat;
    public BitRecord borderFormat;
    private BitRecord glowFormat;
    public boolean showBorder;
    public boolean hasAutoFill;
    public boolean showLines;
    public boolean hasPattern;
    public boolean hasBackground;
    public boolean roundCorners;
    public boolean showShadow;
    public boolean hasTitle;
    public BitRecord lineFormat;
    
    /**
     * Five format blocks come before the flags word, in this fixed order. Each read replaces the
     * previous objects, so references taken earlier are not updated.
     */
    @Override
    public final void read(final Marker readMetrics) {
        (borderFormat = new BitRecord()).readFrom(readMetrics);
        (fillFormat = new BitRecord()).readFrom(readMetrics);
        (shadowFormat = new BitRecord()).readFrom(readMetrics);
        (lineFormat = new BitRecord()).readFrom(readMetrics);
        (glowFormat = new BitRecord()).readFrom(readMetrics);
        // Only bits 0 to 7 of the flags word are kept.
        final int word = readMetrics.readWord();
        hasBackground = ArcToSegment.testBit(word, 0);
        hasTitle = ArcToSegment.testBit(word, 1);
        hasAutoFill = ArcToSegment.testBit(word, 2);
        hasPattern = ArcToSegment.testBit(word, 3);
        showLines = ArcToSegment.testBit(word, 4);
        roundCorners = ArcToSegment.testBit(word, 5);
        showBorder = ArcToSegment.testBit(word, 6);
        showShadow = ArcToSegment.testBit(word, 7);
    }
    
    @Override
    public final int getType() {
        return 4127;
    }
}
