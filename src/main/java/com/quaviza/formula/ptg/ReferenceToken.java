/*
 * Reads an ExpressionValue in place of the base readFrom and pushes that value's toString when
 * evaluated.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class ReferenceToken extends FormulaToken {
	private ExpressionValue value;

	@Override
	public final void readFrom(com.quaviza.h.cache.Record f) {
		this.value = new ExpressionValue();
		this.value.readFrom(f);
	}

	@Override
	final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {
		stack.push(this.value.toString());
	}
}
