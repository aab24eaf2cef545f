/*
 * Built for ids 32, 64 and 96; skips seven bytes after the id. On evaluate, an ArrayPtg next in
 * the queue is removed and pushed in braces, e.g. "{1,2}"; otherwise an empty string is pushed.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class UnionToken extends ValueToken {
	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		f.skipBytes(7);
	}

	@Override
	final void evaluate(Stack<String> stack,
			LinkedList<FormulaToken> formulaTokens, boolean strict) {
		String text = "";
		if (!formulaTokens.isEmpty()
				&& formulaTokens.peekFirst() instanceof ArrayPtg) {
			text = ((ArrayPtg) formulaTokens.pollFirst()).toString();
			text = "{" + text + "}";
		}
		stack.push(text);
	}
}
