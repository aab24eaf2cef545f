package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * PtgExp (id 1) and PtgTbl (id 2): the formula is the shared, array or table formula anchored at
 * row and column, which the caller finds in the records that follow. Nothing is rendered here.
 */
public final class ExpPtg extends FormulaToken {
    public int row;
    public int column;

    @Override
    public final void readExtra(Record record) {
        this.row = record.readWord();
        // Before version 1536 the column is one byte.
        this.column = record.getDocument().version < 1536 ? record.readUnsignedByte() : record.readWord();
    }

    @Override
    final void evaluate(Stack<String> stack, LinkedList<FormulaToken> queue, boolean strict) {
    }
}
