/*
 * Comparison operator that passes 10 and 35 to OperatorToken and renders as "<=".
 */
package com.quaviza.formula.ptg;

public final class LessEqualOperator extends OperatorToken {

    public LessEqualOperator() {
        super(10, 35);
    }

    @Override
    public String symbol() {
        return "<=";
    }
}
