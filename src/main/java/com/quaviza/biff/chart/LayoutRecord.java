package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class LayoutRecord extends ChartRecord
{
    public int width;
    private boolean bitOne;
    public short top;
    private boolean bitAuto;
    private boolean bitSix;
    public int height;
    private boolean bitThree;
    private boolean bitFour;
    public short bottom;
    private int depth;
    private int angle;
    private boolean bitFive;
    public short right;
    private boolean bitTwo;
    public short left;
    
    @Override
    public final void read(final Record readMetrics) {
        // The four edges are read as signed 16-bit values.
        left = readMetrics.readShort();
        top = readMetrics.readShort();
        right = readMetrics.readShort();
        bottom = readMetrics.readShort();
        final int word = readMetrics.readWord();
        bitAuto = CellReferences.testBit(word, 0);
        bitOne = CellReferences.testBit(word, 1);
        bitTwo = CellReferences.testBit(word, 2);
        bitThree = CellReferences.testBit(word, 3);
        bitFour = CellReferences.testBit(word, 4);
        bitFive = CellReferences.testBit(word, 5);
        bitSix = CellReferences.testBit(word, 6);
        width = readMetrics.readWord();
        height = readMetrics.readWord();
        depth = readMetrics.readWord();
        angle = readMetrics.readWord();
    }
    
    /**
     * Every position and size starts at -1 until read overwrites it, so a record never read can be
     * told apart from one read with zeros.
     */
    public LayoutRecord() {
        left = -1;
        top = -1;
        right = -1;
        bottom = -1;
        width = -1;
        height = -1;
        depth = -1;
        angle = -1;
    }
    
    @Override
    public final int getType() {
        return 61;
    }
}
