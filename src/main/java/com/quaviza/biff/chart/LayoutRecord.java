package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class LayoutRecord extends ChartRecord
{
    public int activeTab;
    private boolean iconic;
    public short y;
    private boolean hidden;
    private boolean noAutoFilterDateGrouping;
    public int firstTab;
    private boolean showHorizontalScroll;
    private boolean showVerticalScroll;
    public short height;
    private int selectedTabs;
    private int tabRatio;
    private boolean showTabs;
    public short width;
    private boolean bitTwo;
    public short x;
    
    @Override
    public final void read(final Record readMetrics) {
        // The window's position and size are read as signed 16-bit values.
        x = readMetrics.readShort();
        y = readMetrics.readShort();
        width = readMetrics.readShort();
        height = readMetrics.readShort();
        final int word = readMetrics.readWord();
        hidden = CellReferences.testBit(word, 0);
        iconic = CellReferences.testBit(word, 1);
        bitTwo = CellReferences.testBit(word, 2);
        showHorizontalScroll = CellReferences.testBit(word, 3);
        showVerticalScroll = CellReferences.testBit(word, 4);
        showTabs = CellReferences.testBit(word, 5);
        noAutoFilterDateGrouping = CellReferences.testBit(word, 6);
        activeTab = readMetrics.readWord();
        firstTab = readMetrics.readWord();
        selectedTabs = readMetrics.readWord();
        tabRatio = readMetrics.readWord();
    }
    
    /**
     * Every position, size and tab field starts at -1 until read overwrites it, so a record never read can be
     * told apart from one read with zeros.
     */
    public LayoutRecord() {
        x = -1;
        y = -1;
        width = -1;
        height = -1;
        activeTab = -1;
        firstTab = -1;
        selectedTabs = -1;
        tabRatio = -1;
    }
    
    @Override
    public final int getType() {
        return 61;
    }
}
