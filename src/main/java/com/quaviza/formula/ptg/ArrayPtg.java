/*
 * Holds an inline array constant. readFrom reads its dimensions and the cell values, and toString
 * lays them out row by row, with commas between columns and semicolons between rows.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

public final class ArrayPtg extends FormulaToken {
    private Vector elements = new Vector();
    private int lastColumn;
    private int lastRow;

    @Override
    public final void readFrom(Record record) {
        // Both sizes are stored as last indices, so the expected count is
        // (lastColumn+1)*(lastRow+1). Reading stops early at the end of the record, and null
        // results from create are skipped, so elements may hold fewer values.
        this.lastColumn = record.readByte();
        this.lastRow = record.readWord();
        for (int i = 0; i < (this.lastColumn + 1) * (this.lastRow + 1) && !record.isAtEnd(); i++) {
            CellValueRecord value = CellValueRecord.create(record.readByte());
            if (value != null) {
                value.readFrom(record);
                this.elements.add(value);
            }
        }
    }

    @Override
    public final String toString() {
        int i = this.lastColumn + 1;
        if (this.elements.isEmpty()) {
            return "";
        }
        String str = "";
        // The last element is appended after the loop without a separator.
        for (int index = 0; index < this.elements.size() - 1; index++) {
            str = str + ((CellValueRecord) this.elements.get(index)).toString();
            // i counts the columns left in the current row. With lastColumn 1 and values A, B, C,
            // D, the result is A,B;C,D.
            int i2 = i - 1;
            if (i2 > 0) {
                str = str + ",";
                i = i2;
            } else {
                str = str + ";";
                i = this.lastColumn + 1;
            }
        }
        return str + ((CellValueRecord) this.elements.lastElement()).toString();
    }

    /**
     * Pushes nothing, so this token leaves the stack unchanged.
     */
    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
    }
}
