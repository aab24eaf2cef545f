package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Reads five BitRecord blocks and a flags word whose low eight bits become booleans; nothing is
 * written out.
 */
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
    
    @Override
    public final void read(final Record readMetrics) {
        (borderFormat = new BitRecord()).readFrom(readMetrics);
        (fillFormat = new BitRecord()).readFrom(readMetrics);
        (shadowFormat = new BitRecord()).readFrom(readMetrics);
        (lineFormat = new BitRecord()).readFrom(readMetrics);
        (glowFormat = new BitRecord()).readFrom(readMetrics);
        // Bits 0 to 7 map one to one onto the booleans, and higher bits are ignored.
        final int word = readMetrics.readWord();
        hasBackground = CellReferences.testBit(word, 0);
        hasTitle = CellReferences.testBit(word, 1);
        hasAutoFill = CellReferences.testBit(word, 2);
        hasPattern = CellReferences.testBit(word, 3);
        showLines = CellReferences.testBit(word, 4);
        roundCorners = CellReferences.testBit(word, 5);
        showBorder = CellReferences.testBit(word, 6);
        showShadow = CellReferences.testBit(word, 7);
    }
    
    @Override
    public final int getType() {
        return 4127;
    }
}
