/*
 * Subtraction operator that passes 4 and 25 to OperatorToken and renders as "-".
 */
package com.quaviza.formula.ptg;

public final class SubtractOperator extends OperatorToken {

    public SubtractOperator() {
        super(4, 25);
    }

    @Override
    public String symbol() {
        return "-";
    }
}
