/*
 * Reads a sheet reference and a cell range in place of the base readFrom, then always evaluates to
 * "#REF!" regardless of what was read.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class RefErrorToken3d extends FormulaToken {
	private SheetRef ref;
	private CellRangePair area = new CellRangePair(FillPatternType.AREA_RELATIVE);
	private CellAddress cell;

	public RefErrorToken3d(CellAddress cell) {
		this.cell = cell;
	}

	@Override
	public final void readFrom(com.quaviza.h.cache.Record f) {
		this.ref = new SheetRef();
		this.ref.readFrom(f);
		// The range is read only to advance the record; evaluate ignores it.
		this.area.readFrom(f);
	}

	@Override
	final void evaluate(Stack<String> stack, LinkedList<FormulaToken> list, boolean strict) {
		stack.push("#REF!");
	}
}
