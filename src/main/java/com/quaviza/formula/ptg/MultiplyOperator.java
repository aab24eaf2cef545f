/*
 * Multiplication operator that passes 5 and 20 to OperatorToken and renders as "*".
 */
package com.quaviza.formula.ptg;

public final class MultiplyOperator extends OperatorToken {

    public MultiplyOperator() {
        super(5, 20);
    }

    @Override
    public String symbol() {
        return "*";
    }
}
