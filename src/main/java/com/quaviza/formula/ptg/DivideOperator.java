/*
 * Division operator that passes 6 and 20 to OperatorToken and renders as "/".
 */
package com.quaviza.formula.ptg;

public final class DivideOperator extends OperatorToken {

    public DivideOperator() {
        super(6, 20);
    }

    @Override
    public String symbol() {
        return "/";
    }
}
