/*
 * Reads a KIND_1 cell address in readExtra and pushes its text in evaluate. readExtra must run
 * first, or evaluate finds text null.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

public final class ReferenceTokenPtg extends ValueToken {
    private CellAddress text;

    @Override
    public final void readExtra(Record record) {
        this.text = new CellAddress(ReferenceKind.KIND_1);
        this.text.readFrom(record);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push(this.text.toString());
    }
}
