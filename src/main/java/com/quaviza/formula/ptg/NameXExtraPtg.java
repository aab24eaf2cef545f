package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Token that adds nothing to the rendered formula.
 */
public final class NameXExtraPtg extends FormulaToken {

    /**
     * Leaves the stack untouched, so the rendered formula does not change.
     */
    @Override
    final void evaluate(Stack evaluationStack, LinkedList stringTable, boolean shared) {

    }
}
