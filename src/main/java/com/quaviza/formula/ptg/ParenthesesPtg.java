/*
 * Wraps the top stack entry in parentheses, so "A+B" becomes "(A+B)". An empty stack is left
 * unchanged, and the constructor passes 21 to FormulaToken.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class ParenthesesPtg extends FormulaToken {
    private int depth = 0;

    public ParenthesesPtg() {
        super(21);
    }

    @Override
    public final void evaluate(Stack list, LinkedList queue, boolean z) {
        if (list.isEmpty()) {
            return;
        }
        list.push("(" + (String) list.pop() + ")");
    }
}
