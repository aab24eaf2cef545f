/*
 * Replaces the base readFrom: reads a sheet reference, skips 8 bytes, and always evaluates to
 * "#REF!".
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class RefErrorToken extends FormulaToken {
	private SheetRef ref;

	@Override
	public final void readFrom(com.quaviza.h.cache.Record f) {
		this.ref = new SheetRef();
		this.ref.readFrom(f);
		f.skipBytes(8);
	}

	@Override
	final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {
		stack.push("#REF!");
	}
}
