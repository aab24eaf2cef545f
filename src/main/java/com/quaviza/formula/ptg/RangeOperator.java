/*
 * Range operator that passes 17 and 4 to OperatorToken and renders as ":".
 */
package com.quaviza.formula.ptg;

public final class RangeOperator extends OperatorToken {

    public RangeOperator() {
        super(17, 4);
    }

    @Override
    public String symbol() {
        return ":";
    }
}
