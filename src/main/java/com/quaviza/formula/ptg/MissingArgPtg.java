/*
 * Pushes an empty string in an argument's place, so a call with stack entries A, empty and B
 * renders as IF(A,,B).
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class MissingArgPtg extends ValueToken {
    public MissingArgPtg() {
        super(22);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        list.push("");
    }
}
