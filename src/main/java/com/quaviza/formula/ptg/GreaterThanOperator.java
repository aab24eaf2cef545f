/*
 * Comparison operator that passes 13 and 35 to OperatorToken and renders as ">".
 */
package com.quaviza.formula.ptg;

public final class GreaterThanOperator extends OperatorToken {

    public GreaterThanOperator() {
        super(13, 35);
    }

    @Override
    public String symbol() {
        return ">";
    }
}
