/*
 * Reads one byte after the id as a boolean, any non-zero value being true, and pushes "TRUE" or
 * "FALSE".
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class BoolToken extends ValueToken {
	private boolean value;

	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		this.value = f.readByte() != 0;
	}

	@Override
	final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {
		stack.push(this.value ? "TRUE" : "FALSE");
	}
}
