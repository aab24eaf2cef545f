/*
 * Comparison operator that passes 14 and 35 to OperatorToken and renders as "<>".
 */
package com.quaviza.formula.ptg;

public final class NotEqualOperator extends OperatorToken {

    public NotEqualOperator() {
        super(14, 35);
    }

    @Override
    public String symbol() {
        return "<>";
    }
}
