/*
 * Reads a double constant and pushes it with String.valueOf, so 2 renders as "2.0" and 10000000 as
 * "1.0E7".
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

public final class DoublePtg extends ValueToken {
    private double value;

    @Override
    public final void readExtra(Record record) {
        this.value = record.readDouble();
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push(String.valueOf(this.value));
    }
}
