package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import java.util.LinkedList;
import java.util.Stack;

public final class RelativeRefPtg extends ValueToken {
    private CellAddress baseRef;
    private CellAddress relRef;

    @Override
    public final void readExtra(Record record) {
        // Before version 1536, bits 15 and 14 flag relative row and column, a relative row is a
        // signed 14-bit offset, and a separate byte holds the column.
        if (record.getDocument().version < 1536) {
            int i = record.readWord();
            int column = record.readByte();
            this.relRef = new CellAddress();
            this.relRef.rowRelative = (32768 & i) != 0;
            this.relRef.columnRelative = (i & 16384) != 0;
            this.relRef.column = column;
            this.relRef.row = this.relRef.rowRelative ? i << 18 >> 18 : CellReferences.extractBits(i, 0, 13);
            return;
        }
        this.relRef = new CellAddress(ReferenceKind.KIND_2);
        this.relRef.readFrom(record);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        // Only components flagged relative get the base offset, e.g. base row 10 plus relative row
        // 2 gives 12. baseRef is read only when a flag is set. The offsets stay as read, so a
        // shared formula renders again at another base.
        CellAddress cellAddress = this.relRef;
        int row = cellAddress.row + (cellAddress.rowRelative ? this.baseRef.row : 0);
        int column = this.relRef.column + (this.relRef.columnRelative ? this.baseRef.column : 0);
        list.push(CellReferences.cellRef(row, cellAddress.rowRelative, column, cellAddress.columnRelative));
    }

    /**
     * The base cell supplies the offsets added during evaluation.
     */
    public RelativeRefPtg(CellAddress cellAddress) {
        this.baseRef = cellAddress;
    }
}
