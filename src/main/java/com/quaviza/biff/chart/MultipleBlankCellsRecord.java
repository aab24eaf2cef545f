/*
 * Reads a run of cells on one row: first and last column words, the row word, then a sequence of
 * cell values collected in cells. For each cell, a leading unsigned word picks the CellValueRecord
 * kind through CellValueRecord.create.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellValueRecord;
import com.quaviza.h.cache.Record;

import java.util.Vector;

public final class MultipleBlankCellsRecord extends ChartRecord {
    private Vector cells = new Vector();
    private int firstColumn;
    private int lastColumn;
    private int row;

    @Override // com.quaviza.biff.chart.ChartRecord
    public final void read(Record b) {
        this.firstColumn = b.readUnsignedWord();
        this.lastColumn = b.readUnsignedWord();
        this.row = b.readWord();
        for (int i = 0; i < (this.firstColumn - this.lastColumn) + 1; i++) {
            // The word read here only selects the kind; the created record then reads its own
            // bytes from the same stream.
            CellValueRecord cellValueRecord = CellValueRecord.create(b.readUnsignedWord());
            cellValueRecord.readFrom(b);
            this.cells.add(cellValueRecord);
        }
    }

    @Override // com.quaviza.biff.chart.ChartRecord
    public final int getType() {
        return 90;
    }
}
