/*
 * Space operator that passes 15 and 5 to OperatorToken and renders as a single space.
 */
package com.quaviza.formula.ptg;

public final class SpacePtg extends OperatorToken {

    public SpacePtg() {
        super(15, 5);
    }

    @Override
    public String symbol() {
        return " ";
    }
}
