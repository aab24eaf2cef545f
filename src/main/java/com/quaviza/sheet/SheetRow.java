/*
 * A row that keeps its raw cell records in a sorted map and turns them into cell nodes on demand.
 * loadCells walks the entries in ascending key order up to a limit and expands records that cover
 * several columns into one cell per column. A later call resumes from the last key it reached.
 * createBlankCell and replaceCell support edits to single cells.
 */
package com.quaviza.sheet;

import com.quaviza.biff.chart.CellRef;
import com.quaviza.biff.chart.CellValueList;
import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.biff.reader.BaseReader;
import com.quaviza.formula.ptg.RkNumberValue;
import com.quaviza.cell.edit.EditableCell;
import com.quaviza.excel.biff.record.MulBlankRecord;
import com.quaviza.biff.chart.SeriesValue;
import com.quaviza.sheet.update.StyleEditRequest;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class SheetRow extends RowData {
	/**
	 * Null means the row has no cells; loadCells then just marks the row loaded.
	 */
	TreeMap cells = null;
	
	/**
	 * Highest key handled so far; -1 makes the first call start at the smallest key, and later
	 * calls skip keys below it.
	 */
	private int lastRow = -1;

	SheetRow(SheetViewController sc, int id, float top, float bottom,
			float h, String styleId, boolean hidden, String outline) {
		super(sc, id, top, bottom, h, styleId, hidden, outline, -1);
	}

	@Override
	public final boolean loadCells(int maxRow) {
		if (loaded) {
			return true;
		}
		if (cells == null) {
			loaded = true;
			return true;
		}

		TreeMap temp = null;
		// The map is read and then extended in this block, so access is synchronized on it.
		synchronized (cells) {
			
			Iterator i = cells.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry e = (Map.Entry) i.next();
				if ((Integer)e.getKey() < lastRow) {
					continue;
				} else if ((Integer)e.getKey() > maxRow) {
					// Keys are sorted, so the first key past maxRow ends the pass.
					break;
				} else {
					lastRow = (Integer)e.getKey();
				}
				if (((EditableCell) e.getValue()).recordType == 190) {// 0xBE: multiple blank cells
					// expand the record into single blank cells
					EditableCell node = (EditableCell) e.getValue();
					MulBlankRecord blankRecord = (MulBlankRecord) node.record;
					// One blank cell is made per column. Example: firstColumn 2, lastColumn 5 and
					// two xf entries give columns 2 and 3 their listed xf, and columns 4 and 5
					// defaultXf.
					for (int i2 = blankRecord.firstColumn; i2 <= blankRecord.lastColumn; i2++) {
						EditableCell col = new EditableCell(node.sharedStrings, blankRecord.workbook);
						col.recordType = 513;// 0x201: blank cell
						col.rowIndex = node.rowIndex;
						col.columnIndex = i2;
						CellRef blank2 = new CellRef(blankRecord.workbook);
						int xf = blankRecord.defaultXf;
						if (i2 - blankRecord.firstColumn < blankRecord.xfIndexes.size()) {
							xf = ((Integer)blankRecord.xfIndexes.get(i2 - blankRecord.firstColumn)).intValue();
						}
						blank2.value = new CellHeader(node.rowIndex, i2, xf);
						col.record = blank2;
						// New cells go into temp and are merged after the loop, because putting
						// them into cells while its iterator runs would make the iterator fail.
						if (temp == null) {
							temp = new TreeMap();
						}
						temp.put(col.columnIndex, col);
						addCell(col);
					}
				} else if (((EditableCell) e.getValue()).recordType == 189) {// 0xBD: multiple RK numbers
					// expand the record into single number cells
					EditableCell node = (EditableCell) e.getValue();
					CellValueList mr = (CellValueList)node.record;
					int size = mr.refs.size();
					// refs and items are read as parallel lists, so items needs at least
					// as many entries as refs.
					for (int i2 = 0; i2 < size; i2++) {
						SeriesValue col = new SeriesValue(mr.sheet);
						col.cellRef = (CellHeader)mr.refs.get(i2);
						col.numberValue = (RkNumberValue)mr.items.get(i2);
						
						EditableCell col2 = new EditableCell(node.sharedStrings, col.workbook);
						col2.recordType = 638;// 0x27E: RK number
						col2.rowIndex = node.rowIndex;
						// The column comes from each ref's own address, not from its position in
						// the list.
						col2.columnIndex = col.cellRef.getAddress().column;
						col2.record = col;
						
						if (temp == null) {
							temp = new TreeMap();
						}
						temp.put(col2.columnIndex, col2);
						addCell(col2);
					}
				} else {
					
					if (((EditableCell)e.getValue()).recordType == 6) {// 0x06: formula
						// A formula cell triggers a report code but is still added like any other
						// cell.
						sheet.reportCode("HFRP001");
					}
					
					addCell((CellNode)e.getValue());
				}
				
				// The row counts as loaded only once its last key has been handled; otherwise the
				// next call resumes after lastRow.
				if (lastRow == ((Integer)cells.lastKey()).intValue()) {
					loaded = true;
				}
			}
			
			if (temp != null && !temp.isEmpty()) {
				// An expanded cell whose column matches an existing key replaces that entry.
				cells.putAll(temp);
			}
		}

		return true;
	}
	
	@Override
	final CellNode createBlankCell(StyleEditRequest p2) {
		BaseReader sm = (BaseReader)this.sheet.getSheetModel();
		CellRef cellR = new CellRef(sm.document);
		int rf = -1;
		// Row and column from the request are reduced by 1, so row 1, column 1 becomes 0, 0; the
		// style index is -1.
		cellR.value = new CellHeader(p2.rowIndex - 1, p2.colIndex - 1, rf);
		EditableCell node = new EditableCell(null, sm.document);
		node.recordType = 513;
		node.record = cellR;
		node.bind(this.sheet, p2);
		return node;
	}

	@Override
	public final boolean replaceCell(int c, CellNode node) {
		// A null node clears the cell's text and removes its node.
		if (node == null) {
			setCellText(null, c);
			this.cellNodes.remove(c);
			return true;
		}
		
		setCellText(node.getFormula(), c);
		// The existing node is updated in place rather than replaced, so anything holding it sees
		// the new record; a node must already exist at column c.
		EditableCell existNode = (EditableCell)this.cellNodes.get(c);
		EditableCell uNode = (EditableCell)node;
		existNode.styleId = uNode.styleId;
		existNode.recordType = uNode.recordType;
		existNode.record = uNode.record;
		existNode.recordType = uNode.recordType;
		existNode.startCol = uNode.startCol;
		existNode.endCol = uNode.endCol;
		existNode.cachedText = uNode.cachedText;
		
		return true;
	}
}
