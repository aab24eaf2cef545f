/*
 * Subtraction operator token with id 19 and precedence 10, rendered as "-".
 */
package com.quaviza.formula.ptg;

/**
 * '-' Subtract
 */
public final class SubtractPtg extends BinaryOperatorPtg {
	public SubtractPtg() {
		super(19, 10);
	}

	@Override
	public final String symbol() {
		return "-";
	}
}
