package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class SheetWindowRecord extends ChartRecord
{
    public boolean showLegend;
    public int extraB;
    public boolean showLabels;
    private boolean isShortRecord;
    private boolean showGrid;
    public boolean showAxis;
    private boolean showLeader;
    public String formattedText;
    public boolean showAll;
    public boolean showValues;
    public boolean showPercent2;
    public boolean showTitle;
    public boolean showSeriesName;
    public boolean showCategory;
    public int numberFormatId;
    private boolean showSymbol;
    public int flagsWord;
    public int decimalPlaces;
    public int extraA;
    
    @Override
    public final void read(final Record readMetrics) {
        // From version 1536 on, a 10-byte record carries only the flags word
        if (readMetrics.getDocument().version >= 1536) {
            // For older versions isShortRecord keeps its previous value, which is false on a new
            // instance.
            isShortRecord = 10 == readMetrics.getDataSize();
        }
        final int word = readMetrics.readWord();
        // Bit 9 is taken for both record lengths. All other flags are read only for full records.
        showSeriesName = CellReferences.testBit(word, 9);
        if (isShortRecord) {
            // The 8 skipped bytes complete the 10-byte short record.
            readMetrics.skipBytes(8);
            return;
        }
        showLegend = CellReferences.testBit(word, 0);
        showTitle = CellReferences.testBit(word, 1);
        showAxis = CellReferences.testBit(word, 2);
        showGrid = CellReferences.testBit(word, 3);
        showLabels = CellReferences.testBit(word, 4);
        showValues = CellReferences.testBit(word, 5);
        showPercent2 = CellReferences.testBit(word, 6);
        showCategory = CellReferences.testBit(word, 7);
        showSymbol = CellReferences.testBit(word, 8);
        showLeader = CellReferences.testBit(word, 10);
        showAll = CellReferences.testBit(word, 11);
        numberFormatId = readMetrics.readWord();
        decimalPlaces = readMetrics.readWord();
        flagsWord = readMetrics.readWord();
        // formattedText is built from the two words read just above, so it must follow them.
        formattedText = new CellAddress(numberFormatId, decimalPlaces, true, true).toString();
        readMetrics.skipBytes(2);
        if (10 < readMetrics.getDataSize()) {
            extraA = readMetrics.readWord();
            extraB = readMetrics.readWord();
        }
        // Moves to the record end however many bytes were consumed, so the next record starts
        // aligned.
        readMetrics.seekToEnd();
    }
    
    @Override
    public final int getType() {
        return 574;
    }
}
