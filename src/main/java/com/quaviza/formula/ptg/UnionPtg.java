/*
 * Union operator token with id 16 and precedence 6, rendered as ",".
 */
package com.quaviza.formula.ptg;

/**
 * ',' operator
 */
public final class UnionPtg extends OperatorToken {
	public UnionPtg() {
		super(16, 6);
	}
	@Override
	public final String symbol() {
		return ",";
	}
}
