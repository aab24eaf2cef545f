/*
 * Built for ids 8217 and 8473; readExtra reads no bytes and only builds a message string, and
 * evaluate leaves the stack unchanged.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class UncompletedToken extends FormulaToken {
	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		new StringBuilder().append(getClass().getSimpleName()).append(" Uncompleted loadFields!!!");
	}

	@Override
	final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {}
}
