/*
 * Built by parse for id 537; reads one word after the two-byte id into offset and leaves the stack
 * unchanged.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class SkipTokenShort extends FormulaToken {
	private int offset;

	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		this.offset = f.readWord();
	}

	@Override
	final void evaluate(Stack<String> stack,
			LinkedList<FormulaToken> formulaTokens, boolean strict) {
	}
}
