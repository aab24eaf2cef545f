/*
 * Reads a sheet reference and a cell address from the record, but always evaluates to "#REF!"
 * whatever was read.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class AreaErrorToken extends FormulaToken {
	private SheetRef ref;
	private CellAddress area = new CellAddress(ReferenceKind.KIND_3);
	private CellAddress cell;

	public AreaErrorToken(CellAddress cell) {
		this.cell = cell;
	}

	@Override
	public final void readFrom(com.quaviza.h.cache.Record f) {
		this.ref = new SheetRef();
		this.ref.readFrom(f);
		this.area.readFrom(f);
	}

	@Override
	final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {
		stack.push("#REF!");
	}
}
