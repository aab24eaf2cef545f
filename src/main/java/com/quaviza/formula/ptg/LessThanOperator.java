/*
 * Comparison operator that passes 9 and 35 to OperatorToken and renders as "<".
 */
package com.quaviza.formula.ptg;

public final class LessThanOperator extends OperatorToken {

    public LessThanOperator() {
        super(9, 35);
    }

    @Override
    public String symbol() {
        return "<";
    }
}
