/*
 * Area reference token that reads a cell range after its id and pushes the range's text. Older
 * documents use a packed layout; newer ones go through CellRangePair.readFrom.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public final class AreaRefToken extends ValueToken {
	private CellRangePair area = new CellRangePair(FillPatternType.AREA);

	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		// Before version 1536 the layout is two row words, then two column bytes. In each row
		// word, bit 15 flags the row relative, bit 14 the column, and the low 14 bits hold the
		// row. For example, 49157 gives row 5 with both flags set.
		if (f.getDocument().version < 1536) {
			int firstRow = f.readWord();
			int lastRow = f.readWord();
			int firstCol = f.readByte();
			int lastCol = f.readByte();
			this.area.firstRowRelative = (firstRow & 32768) != 0;
			this.area.firstColRelative = (firstRow & 16384) != 0;
			this.area.firstCol = firstCol;
			this.area.firstRow = firstRow & 16383;
			this.area.lastRowRelative = (lastRow & 32768) != 0;
			this.area.lastColRelative = (lastRow & 16384) != 0;
			this.area.lastCol = lastCol;
			this.area.lastRow = lastRow & 16383;
			return;
		}
		this.area.readFrom(f);
	}

	@Override
	final void evaluate(Stack<String> stack,
			LinkedList<FormulaToken> formulaTokens, boolean strict) {
		/*
		 * An undefined-name error marker on top of the stack is consumed and
		 * sets the relative flags of single-column or single-row ranges.
		 */
		CellRangePair cellRef = this.area;

		if (!stack.isEmpty()) {
			ErrorRef ptgErr = new ErrorRef(stack.peek());
			if (ptgErr.type == ErrorRefType.TYPE_UNDEFINED_NAME) {
				stack.pop();

				// A non-zero firstIndex sets both row flags of a single-column range. A single-row
				// range gets the same treatment for its column flags, and a one-cell range gets
				// both.
				if (cellRef.firstCol == cellRef.lastCol) {
					cellRef.lastRowRelative = ptgErr.firstIndex() != 0;
					cellRef.firstRowRelative = cellRef.lastRowRelative;
				}
				if (cellRef.firstRow == cellRef.lastRow) {
					cellRef.lastColRelative = ptgErr.firstIndex() != 0;
					cellRef.firstColRelative = cellRef.lastColRelative;
				}
			}
		}
		// The range text is pushed whether or not an error marker was consumed.
		stack.push(cellRef.toString(true));
	}
}
