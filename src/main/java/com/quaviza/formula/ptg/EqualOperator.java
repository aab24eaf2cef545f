/*
 * Equality operator that passes 11 and 35 to OperatorToken and renders as "=".
 */
package com.quaviza.formula.ptg;

public final class EqualOperator extends OperatorToken {

    public EqualOperator() {
        super(11, 35);
    }

    @Override
    public String symbol() {
        return "=";
    }
}
