package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * The PtgElf* label tokens (id 24 with a second id byte). Each carries four bytes; the label they
 * name is not kept, so the operand renders as #REF!.
 */
public final class ElfPtg extends ValueToken {
    @Override
    public final void readExtra(Record record) {
        record.skipBytes(4);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push("#REF!");
    }
}
