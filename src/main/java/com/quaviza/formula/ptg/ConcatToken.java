/*
 * Token id 8 whose evaluate joins the top two stack strings with "&".
 */
package com.quaviza.formula.ptg;

public final class ConcatToken extends OperatorToken {
	public ConcatToken() {
		super(8, 30);
	}

	@Override
	public final String symbol() {
		return "&";
	}
}
