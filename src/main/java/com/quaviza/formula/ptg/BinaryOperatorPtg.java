package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Superclass for binary operator tokens.
 */
public abstract class BinaryOperatorPtg extends OperatorSymbolToken {
    private int precedence;

    public BinaryOperatorPtg(int id, int precedence) {
        super(id);
        this.precedence = precedence;
    }

    @Override
    void evaluate(Stack evaluationStack, LinkedList stringTable, boolean shared) {
        // With an empty stack the token is not rendered, so pop never throws.
        if (evaluationStack.empty())
            return;

        // Prefix the operand on top of the stack with the operator symbol.
        String rhsText = (String) evaluationStack.pop();

        // For example, with "A1" on top, a SubtractPtg leaves "-A1".
        evaluationStack.push(symbol() + rhsText);
    }
}
