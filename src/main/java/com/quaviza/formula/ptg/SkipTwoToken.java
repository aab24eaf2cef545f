/*
 * Built for ids 41, 73, 105 and 281; skips two bytes after the id and changes nothing when
 * evaluated.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class SkipTwoToken extends FormulaToken {
	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		f.skipBytes(2);
	}

	@Override
	final void evaluate(Stack<String> list, LinkedList<FormulaToken> list2,
			boolean strict) {
	}
}
