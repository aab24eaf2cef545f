/*
 * Built by parse for ids 60, 92 and 124. It reads a sheet reference, skips 4 bytes, and always
 * pushes "#REF!".
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class RefErrorTokenShort extends FormulaToken {
	private SheetRef ref;

	@Override
	public final void readFrom(com.quaviza.h.cache.Record f) {
		this.ref = new SheetRef();
		this.ref.readFrom(f);
		f.skipBytes(4);
	}

	@Override
	final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {
		stack.push("#REF!");
	}
}
