package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * PtgErr: one error-code byte, rendered as its error text, e.g. 7 as "#DIV/0!".
 */
public final class ErrorPtg extends ValueToken {
    private int errorCode;

    @Override
    public final void readExtra(Record record) {
        this.errorCode = record.readUnsignedByte();
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push(CellValuePtg.errorText(this.errorCode));
    }
}
