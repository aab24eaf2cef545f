/*
 * Placeholder token that adds nothing when evaluated and prints its class name, "UnknownPtg".
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class UnknownPtg extends FormulaToken {

    @Override
    public final String toString()
    {
        return getClass().getSimpleName();
    }

    @Override
    final void evaluate(Stack evaluationStack, LinkedList stringTable, boolean shared) {

    }
}
