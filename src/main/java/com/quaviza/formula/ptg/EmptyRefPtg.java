package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

public final class EmptyRefPtg extends FormulaToken {
    private int column;
    private int row;

    /**
     * PtgRefErr: the four bytes are consumed so the following tokens stay aligned; it renders #REF!.
     */
    @Override
    public final void readExtra(Record record) {
        this.row = record.readWord();
        this.column = record.readWord();
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push("#REF!");
    }
}
