package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * PtgNameX: a name in another workbook or an add-in, given as EXTERNSHEET index and name index.
 * External names are not loaded, so it renders like a missing NamePtg.
 */
public final class NameXPtg extends ValueToken {
    private int externIndex;
    private int index;

    @Override
    public final void readExtra(Record record) {
        this.externIndex = record.readWord();
        this.index = record.readWord();
        record.skipBytes(2);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push("#UNDEFINED_NAME(" + String.valueOf(this.index) + ")!");
    }
}
