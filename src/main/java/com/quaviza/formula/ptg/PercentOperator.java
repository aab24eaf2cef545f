/*
 * Postfix percent: evaluate pops one operand and pushes it with "%" appended, so "5" becomes "5%".
 * It does nothing on an empty stack, and the constructor passes 20 and 11 to BinaryOperatorPtg.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class PercentOperator extends BinaryOperatorPtg {
    public PercentOperator() {
        super(20, 11);
    }

    @Override
    final void evaluate(Stack list, LinkedList queue, boolean z) {
        if (list.isEmpty()) {
            return;
        }
        list.push((String) list.pop() + "%");
    }

    @Override
    public final String symbol() {
        return "%";
    }
}
