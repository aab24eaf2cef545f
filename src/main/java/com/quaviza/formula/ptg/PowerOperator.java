/*
 * Exponent operator that passes 7 and 15 to OperatorToken and renders as "^".
 */
package com.quaviza.formula.ptg;

public final class PowerOperator extends OperatorToken {

    public PowerOperator() {
        super(7, 15);
    }

    @Override
    public String symbol() {
        return "^";
    }
}
