/*
 * Builds a sheet block's row list one row at a time. Each SheetRow gets top and bottom pixel edges
 * by stacking row heights onto the running bottom edge. addRow takes a row's format options and
 * cells; fillEmptyRows adds default-height rows for indices not yet present. Both record each row
 * in rowIndexById, so a row index maps to its position in rows.
 */
package com.quaviza.sheet;

import com.quaviza.biff.reader.BaseReader;
import com.quaviza.excel.xml.Document;
import com.quaviza.biff.chart.ChartFormatOptions;
import com.quaviza.h.cache.RecordReader;

import java.util.HashMap;
import java.util.TreeMap;

public final class SheetBuilder extends SheetRowBlock {
	private Document styleTable;
	
	public SheetBuilder(SheetViewController sc, SheetRowProvider p) {
		super(sc, 0, p, null);
		
		BaseReader sm = (BaseReader)sc.getSheetModel();
		reader = new RecordReader(sm, 0);
		this.styleTable = sm.document;
	}

	private long rowCounter = 0;
	private HashMap pendingRows = new HashMap();
	private RecordReader reader = null;

	public final void addRow(int rowIndex, ChartFormatOptions fmtOpt, TreeMap cells) {
		// firstRowId is set from the first call and keeps being replaced while it is 0 or less.
		if (firstRowId <= 0) {
			firstRowId = rowIndex;
		}

		float rowHeight = sheet.getDefaultRowHeight();
		String xf = "";
		String outline = null;

		boolean hidden = false;
		if (fmtOpt != null) {
			hidden = fmtOpt.rounded;
			// Heights of 0 or 0x8000 and above keep the default. Example: 300 gives 300 / 20 = 15,
			// times 18 = 270, divided by 13.5 = 20 pixels.
			if (fmtOpt.height > 0 && fmtOpt.height < 0x8000) {
				// twips to pixels
				rowHeight = (float)((double)fmtOpt.height / 20 * 18 / 13.5);
			}
			if (fmtOpt.autoScale) {
				// A style is attached only when autoScale is set; a negative converted index
				// leaves xf as "".
				int idx = styleTable.toExternalXf(fmtOpt.fillPattern);
				if (idx >= 0) {
					xf = idx + "";
				}
			}
			// The used columns, written as "first+1:last", so first column 0 and last 3 give "1:3"
			// (ROW fields colMic and colMac, read into yPosition and width).
			if (fmtOpt.width > 0 && fmtOpt.width <= 256) {
				outline = (fmtOpt.yPosition + 1) + ":" + fmtOpt.width;
			}
		}

		float top = bottom;
		// A hidden row gets top equal to bottom and takes no height, so the rows after it are not
		// pushed down.
		if (!hidden) {
			bottom += rowHeight;
		}

		// save default row...
		SheetRow f = new SheetRow(sheet, rowIndex, top, bottom, rowHeight, xf, hidden, outline);
		f.setBlock(this);
		if (cells != null && !cells.isEmpty()) {
			f.cells = cells;
		}
		rows.add(f);
		// The map stores the row's position in rows; if the same index is added twice, it points
		// to the later row.
		rowIndexById.put(rowIndex, rows.size() - 1);

		lastRowId = rowIndex;
	}

	@Override
	public final synchronized void fillEmptyRows(int first, int last) {
		if (firstRowId <= 0) {
			firstRowId = first;
		}
		// Indices already present are skipped. For first 3 and last 5 with row 4 present, only
		// rows 3 and 5 are added, each at the end of rows.
		for (int i = first; i <= last; i++) {
			Integer ii = rowIndexById.get(i);
			if (ii == null) {
				float top = bottom;
				bottom += sheet.getDefaultRowHeight();

				// save default row...
				SheetRow f = new SheetRow(sheet, i, top, bottom, sheet.getDefaultRowHeight(), null, false, null);
				f.setBlock(this);

				// A placeholder row has no cells, so it is marked loaded at once and loadCells
				// returns straight away.
				f.loaded = true;
				rows.add(f);
				rowIndexById.put(i, rows.size() - 1);
				lastRowId = i;
			}
		}
	}
}
