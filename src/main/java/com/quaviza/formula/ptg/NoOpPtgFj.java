/*
 * evaluate does nothing, so this FormulaToken leaves the string stack unchanged.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class NoOpPtgFj extends FormulaToken {
    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
    }
}
