/*
 * Reads a single cell reference and pushes its text. readExtra must fill cellRef before evaluate
 * runs.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import java.util.LinkedList;
import java.util.Stack;

public final class CellRefPtg extends ValueToken {
    private CellAddress cellRef;

    @Override
    public final void readExtra(Record record) {
        // Below version 1536 the layout is a row word followed by a column byte. Bits 15 and 14 of
        // the word flag a relative row and column, and bits 0 to 13 hold the row. Later versions
        // use CellAddress's own reader.
        if (record.getDocument().version < 1536) {
            int i = record.readWord();
            int column = record.readByte();
            this.cellRef = new CellAddress(ReferenceKind.KIND_1);
            this.cellRef.rowRelative = CellReferences.testBit(i, 15);
            this.cellRef.columnRelative = CellReferences.testBit(i, 14);
            this.cellRef.column = column;
            this.cellRef.row = CellReferences.extractBits(i, 0, 13);
            return;
        }
        this.cellRef = new CellAddress(ReferenceKind.KIND_1);
        this.cellRef.readFrom(record);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push(this.cellRef.toString());
    }
}
