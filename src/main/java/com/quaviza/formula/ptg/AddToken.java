/*
 * Token id 3 whose evaluate joins the top two stack strings with "+".
 */
package com.quaviza.formula.ptg;

public final class AddToken extends OperatorToken {
	public AddToken() {
		super(3, 25);
	}

	@Override
	public final String symbol() {
		return "+";
	}
}
