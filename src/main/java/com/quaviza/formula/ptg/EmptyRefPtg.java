package com.quaviza.formula.ptg;

import com.quaviza.office.io.Record;

import java.util.LinkedList;
import java.util.Stack;

public final class EmptyRefPtg extends FormulaToken {
    private int column;
    private int row;

    /**
     * Row then column are consumed so the following tokens stay aligned; evaluation ignores both.
     */
    @Override
    public final void readExtra(Record record) {
        this.row = record.readWord();
        this.column = record.readWord();
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push("");
    }
}
