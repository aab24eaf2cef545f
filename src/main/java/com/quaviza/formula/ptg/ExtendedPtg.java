package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * PtgExtraCol, the extra data of PtgElfRadicalS, PtgElfColS and PtgElfColSV: one column.
 */
public final class ExtendedPtg extends FormulaToken {
    private int column;

    /**
     * Replaces the base readFrom: extra data has no id.
     */
    @Override
    public final void readFrom(Record record) {
        this.column = record.readWord();
    }

    @Override
    final void evaluate(Stack<String> stack, LinkedList<FormulaToken> queue, boolean strict) {
    }
}
