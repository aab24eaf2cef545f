/*
 * Reads an integer constant with readWord in readExtra, and evaluate pushes it as decimal text, so
 * a read value of 5 gives "5".
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

public final class IntegerPtg extends ValueToken {
    private int integer;

    @Override
    public final void readExtra(Record record) {
        this.integer = record.readWord();
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push(String.valueOf(this.integer));
    }
}
