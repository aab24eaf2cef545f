/*
 * Addition operator token with id 18 and precedence 10, rendered as "+".
 */
package com.quaviza.formula.ptg;

/**
 * '+' Addition
 */
public final class AddPtg extends BinaryOperatorPtg {
	public AddPtg() {
		super(18, 10);
	}
	@Override
	public final String symbol() {
		return "+";
	}
}
