/*
 * Cell range reference with sheet information that renders as an optional sheet prefix, "!" and
 * the A1 text of start. Records older than version 1536 hold a sheet index, first and last sheet
 * indexes and the packed row/column layout. Newer records hold an extern sheet index followed by
 * the range. On evaluate, 65535 in old records names internal sheets directly; other indexes look
 * up the document's extern sheet list.
 */
package com.quaviza.formula.ptg;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Stack;

public final class RefEntryToken extends ValueToken {

	/**
	 * In old records, 65535 selects the internal sheet names given by sheetIndexStart and
	 * sheetIndexEnd.
	 */
	private int sheetIndex;
	private int sheetIndexStart;
	private int sheetIndexEnd;
	/*
	 * Read only for document versions from 1536 on; older versions take it
	 * from sheetIndex when evaluated.
	 */
	private int externSheetIndex;
	private CellRangePair start;
	private CellRangePair end;

	@Override
	public final void readExtra(com.quaviza.h.cache.Record f) {
		this.start = new CellRangePair(FillPatternType.AREA);
		this.end = new CellRangePair(FillPatternType.AREA_RELATIVE);
		if (f.getDocument().version < 1536) {
			this.sheetIndex = f.readWord();
			// The eight bytes between the sheet index and the sheet range are skipped unread.
			f.skipBytes(8);
			this.sheetIndexStart = f.readWord();
			this.sheetIndexEnd = f.readWord();
			int firstRow = f.readWord();
			int lastRow = f.readWord();
			int firstCol = f.readByte();
			int lastCol = f.readByte();
			// Bit 15 of a row word marks the row relative, bit 14 the column, and the low 14 bits
			// give the row; 16389 gives row 5 with only the column relative.
			this.start.firstRowRelative = (firstRow & 32768) != 0;
			this.start.firstColRelative = (firstRow & 16384) != 0;
			this.start.firstCol = firstCol;
			this.start.firstRow = firstRow & 16383;
			this.start.lastRowRelative = (lastRow & 32768) != 0;
			this.start.lastColRelative = (lastRow & 16384) != 0;
			this.start.lastCol = lastCol;
			this.start.lastRow = lastRow & 16383;
			return;
		}
		this.externSheetIndex = f.readWord();
		this.start.readFrom(f);
		// In the new format end and start are the same object, so a change to one shows in the
		// other.
		this.end = this.start;
	}

	@Override
	final void evaluate(Stack<String> stack, LinkedList<FormulaToken> queue, boolean strict) {
		// A following AreaReferencePtg is consumed, and this token pushes an empty string in place
		// of its reference text.
		if (!queue.isEmpty() && queue.peek() instanceof AreaReferencePtg) {
			stack.push("");
			queue.pop();
			return;
		}

		String cellA1;
		cellA1 = this.start.toString(true);
		if (this.sheet.version < 1536) {
			// Old records copy into the new-format field, so the extern lookup below also sees
			// this index.
			this.externSheetIndex = this.sheetIndex;
			// For 65535, sheets Jan and Mar give the quoted Jan, ":", the quoted Mar, "!" and then
			// the range text.
			if (this.externSheetIndex == 65535) {
				String prefix = "";
				if (-1 == this.sheetIndexStart) {
					prefix = "#REF";
				} else {
					String sheetName = this.sheet.getSheet(this.sheetIndexStart).name;
					prefix = com.quaviza.worksheet.CellReferences
							.quoteName(sheetName, "");
					// A single-sheet range gets one name; only a different end sheet adds ":" and
					// the second name.
					if (this.sheetIndexStart != this.sheetIndexEnd) {
						prefix += ":"
								+ com.quaviza.worksheet.CellReferences
										.quoteName(this.sheet.getSheet(this.sheetIndexEnd).name, "");
					}
				}

				if (!prefix.isEmpty()) {
					prefix += "!";
				}
				stack.push(prefix + cellA1);
			}
		}
		// Runs for both formats; with 65535, or an index at or past the list size, this branch
		// pushes nothing.
		if (externSheetIndex != 65535
				&& externSheetIndex < this.sheet.externSheets.size()) {
			String prefix = ((com.quaviza.excel.biff.ExternSheet) this.sheet.externSheets
					.get(this.externSheetIndex)).sheetName;

			// "!" is added only when both the sheet name and the cell text are non-empty.
			if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(cellA1)) {
				prefix += "!";
			}

			// In strict mode an empty sheet name becomes "#REF!", so cell text B2 gives "#REF!B2".
			if (strict && TextUtils.isEmpty(prefix)) {
				prefix = "#REF!";
			}
			stack.push(prefix + cellA1);
		}
	}
}
