/*
 * Id 4121 token that skips two bytes after the id and wraps the top stack string, so "A1:A3"
 * becomes "SUM(A1:A3)".
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class SumToken extends FormulaToken {
	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		f.skipBytes(2);
	}

	@Override
	final void evaluate(Stack<String> stack,
			LinkedList<FormulaToken> formulaTokens, boolean strict) {
		// On an empty stack, Stack.pop throws EmptyStackException.
		String param = stack.pop();
		stack.push("SUM(" + param + ")");
	}
}
