package com.quaviza.formula.ptg;

import com.quaviza.worksheet.CellReferences;

import java.util.LinkedList;
import java.util.Stack;

public final class RelAreaToken extends ValueToken {
	private CellRangePair area = new CellRangePair(FillPatternType.AREA_RELATIVE);
	private CellAddress base;

	public RelAreaToken(CellAddress cellRef) {
		this.base = cellRef;
	}

	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		// this.sheet is already set, because readFrom assigns it before calling readExtra. The
		// packed layout is the same as in AreaRefToken.
		if (this.sheet.version < 1536) {
			int firstRow = f.readWord();
			int lastRow = f.readWord();
			int firstCol = f.readByte();
			int lastCol = f.readByte();
			this.area.firstRowRelative = (firstRow & 32768) != 0;
			this.area.firstColRelative = (firstRow & 16384) != 0;
			this.area.firstCol = firstCol;
			this.area.firstRow = this.area.firstRowRelative ? firstRow << 18 >> 18 : firstRow & 16383;
			this.area.lastRowRelative = (lastRow & 32768) != 0;
			this.area.lastColRelative = (lastRow & 16384) != 0;
			this.area.lastCol = lastCol;
			this.area.lastRow = this.area.lastRowRelative ? lastRow << 18 >> 18 : lastRow & 16383;
			return;
		}
		this.area.readFrom(f);
	}

	@Override
	final void evaluate(Stack<String> stack,
			LinkedList<FormulaToken> formulaTokens, boolean strict) {
		CellRangePair string = this.area;
		// Base offsets are added only to relative parts. For example, a relative firstRow of 2
		// with base row 10 gives row 12. Without a base, the values are rendered as read. The
		// offsets stay as read, so a shared formula renders again at another base.
		int row = this.base != null ? this.base.row : 0;
		int column = this.base != null ? this.base.column : 0;
		String first = CellReferences.cellRef(string.firstRow + (string.firstRowRelative ? row : 0), string.firstRowRelative,
				string.firstCol + (string.firstColRelative ? column : 0), string.firstColRelative);
		String last = CellReferences.cellRef(string.lastRow + (string.lastRowRelative ? row : 0), string.lastRowRelative,
				string.lastCol + (string.lastColRelative ? column : 0), string.lastColRelative);
		stack.push(first.equals(last) ? first : first + ":" + last);
	}
}
