package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * PtgExp (id 1) and PtgTbl (id 2): the formula is the shared, array or table formula anchored at
 * row and column. A shared or array formula renders as its text at this token's cell; a table
 * renders nothing.
 */
public final class ExpPtg extends FormulaToken {
    public int row;
    public int column;
    private CellAddress cell;

    public ExpPtg(CellAddress cell) {
        this.cell = cell;
    }

    @Override
    public final void readExtra(Record record) {
        this.row = record.readWord();
        // Before version 1536 the column is one byte.
        this.column = record.getDocument().version < 1536 ? record.readUnsignedByte() : record.readWord();
    }

    @Override
    final void evaluate(Stack<String> stack, LinkedList<FormulaToken> queue, boolean strict) {
        FormulaRecord group = this.ptgId == 1 ? this.sheet.getSharedFormula(this.row, this.column) : null;
        if (group != null) {
            stack.push(group.toText(this.cell, strict));
        }
    }
}
