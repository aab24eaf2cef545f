package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * PtgMemArea, PtgMemErr and PtgMemNoMem: four unused bytes and the size of the subexpression that
 * follows. The subexpression renders itself, so this token adds no text.
 */
public final class MemErrPtg extends FormulaToken {
    private int subexpressionSize;

    @Override
    public final void readExtra(Record record) {
        record.skipBytes(4);
        this.subexpressionSize = record.readWord();
    }

    @Override
    final void evaluate(Stack<String> stack, LinkedList<FormulaToken> queue, boolean strict) {
    }
}
