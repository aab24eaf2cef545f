/*
 * Comparison operator that passes 12 and 35 to OperatorToken and renders as ">=".
 */
package com.quaviza.formula.ptg;

public final class GreaterEqualOperator extends OperatorToken {

    public GreaterEqualOperator() {
        super(12, 35);
    }

    @Override
    public String symbol() {
        return ">=";
    }
}
