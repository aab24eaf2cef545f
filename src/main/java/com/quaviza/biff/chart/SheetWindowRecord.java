package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Reads sheet window settings: a flags word, the top row and left column, a grid colour index and,
 * in longer records, two zoom words. Short records from newer documents keep only the selected
 * flag.
 */
public final class SheetWindowRecord extends ChartRecord
{
    public boolean showFormulas;
    public int normalZoom;
    public boolean showZeros;
    private boolean isShortRecord;
    private boolean frozen;
    public boolean showRowColHeaders;
    private boolean paged;
    public String topLeftCell;
    public boolean pageLayoutView;
    public boolean defaultGridColor;
    public boolean rightToLeft;
    public boolean showGridLines;
    public boolean selected;
    public boolean showOutlineSymbols;
    public int topRow;
    private boolean frozenNoSplit;
    public int gridColorIndex;
    public int leftColumn;
    public int pageLayoutZoom;
    
    @Override
    public final void read(final Record readMetrics) {
        // From version 1536 on, a 10-byte record carries only the flags word
        if (readMetrics.getDocument().version >= 1536) {
            // isShortRecord is assigned only here, so for older versions it stays false and even a
            // 10-byte record is read in full.
            isShortRecord = 10 == readMetrics.getDataSize();
        }
        final int word = readMetrics.readWord();
        // selected is taken before the short-record check because it is the only flag a short
        // record keeps. The 8 skipped bytes finish that record's payload.
        selected = CellReferences.testBit(word, 9);
        if (isShortRecord) {
            readMetrics.skipBytes(8);
            return;
        }
        showFormulas = CellReferences.testBit(word, 0);
        showGridLines = CellReferences.testBit(word, 1);
        showRowColHeaders = CellReferences.testBit(word, 2);
        frozen = CellReferences.testBit(word, 3);
        showZeros = CellReferences.testBit(word, 4);
        defaultGridColor = CellReferences.testBit(word, 5);
        rightToLeft = CellReferences.testBit(word, 6);
        showOutlineSymbols = CellReferences.testBit(word, 7);
        frozenNoSplit = CellReferences.testBit(word, 8);
        paged = CellReferences.testBit(word, 10);
        pageLayoutView = CellReferences.testBit(word, 11);
        topRow = readMetrics.readWord();
        leftColumn = readMetrics.readWord();
        gridColorIndex = readMetrics.readWord();
        // topLeftCell is built from the two words read just above, so it must follow them.
        topLeftCell = new CellAddress(topRow, leftColumn, true, true).toString();
        readMetrics.skipBytes(2);
        // For example, an 18-byte record has used 10 bytes up to here, reads the two zoom words to
        // reach 14, and seekToEnd passes the last 4. A 10-byte record skips the zooms.
        if (10 < readMetrics.getDataSize()) {
            pageLayoutZoom = readMetrics.readWord();
            normalZoom = readMetrics.readWord();
        }
        readMetrics.seekToEnd();
    }
    
    @Override
    public final int getType() {
        return 574;
    }
}
