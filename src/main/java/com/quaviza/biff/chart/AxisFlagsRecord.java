/*
 * Reads a chart record of four words, storing the first three privately and turning the low three
 * bits of the fourth into public flags; getType returns the fixed code 4128.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class AxisFlagsRecord extends ChartRecord {
    private int fieldA;
    private int fieldB;
    private int fieldC;
    public boolean flagOne;
    public boolean flagThree;
    public boolean flagTwo;

    @Override // com.quaviza.biff.chart.ChartRecord
    public final void read(Record b) {
        // The three leading words are kept only in private fields, but they must still be read so
        // the stream reaches the flag word.
        this.fieldA = b.readWord();
        this.fieldB = b.readWord();
        this.fieldC = b.readWord();
        // Only bits 0, 1 and 2 of this word are kept; higher bits are dropped.
        int readWord = b.readWord();
        this.flagOne = CellReferences.testBit(readWord, 0);
        this.flagTwo = CellReferences.testBit(readWord, 1);
        this.flagThree = CellReferences.testBit(readWord, 2);
    }

    @Override // com.quaviza.biff.chart.ChartRecord
    public final int getType() {
        return 4128;
    }
}
