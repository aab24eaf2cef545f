/*
 * evaluate does nothing, so this ValueToken leaves the string stack unchanged.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class NoOpPtgEz extends ValueToken {
    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
    }
}
