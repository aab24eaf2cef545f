/*
 * Wraps a sheet row so that filtering can hide it and give it new vertical bounds without touching
 * the source row. The constructor takes a snapshot of the id, the hidden flag and top/bottom
 * (getLeft/getRight). Cell lookups, height and frozen state still come from the wrapped row.
 */
package com.quaviza.style;

import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.RowSection;
import com.quaviza.sheet.SheetView;

import java.util.HashSet;

public final class FilteredRow implements RowSection{

	private RowSection row;
	private float top;
	private float bottom;
	private int rowIndex;
	private boolean hidden;
	
	public FilteredRow(RowSection row) {
		this.row = null;
		top = 0;
		bottom = 0;
		rowIndex = 0;
		hidden = false;
		this.row = row;
		hidden = this.row.isHidden();
		rowIndex = this.row.getId();
		top = this.row.getLeft();
		bottom = this.row.getRight();
	}
	
	// A row that is already hidden stays hidden; otherwise value tells whether it stays visible.
	public final void setHidden(boolean value){
		if(hidden){
			return;
		}
		hidden = !value;
	}
	
	/**
	 * Bounds set here replace the snapshot and drive the position tests below. getHeight still
	 * reports the wrapped row's height, even for a row laid out with zero height.
	 */
	public final void setBounds(float start, float end){
		top = start;
		bottom = end;
	}
	
	@Override
	public final CellNode getCell(int column) {
		return row.getCell(column);
	}

	@Override
	public final int getIndex() {
		return row.getIndex();
	}

	@Override
	public final HashSet getMergedRows(int arg0, int arg1) {
		return row.getMergedRows(arg0, arg1);
	}

	@Override
	public final CellNode getCellIn(SheetView sheet, int column) {
		return row.getCellIn(sheet, column);
	}

	@Override
	public final boolean isFrozen() {
		return row.isFrozen();
	}

	@Override
	public int getId() {
		return rowIndex;
	}

	@Override
	public float getLeft() {
		return top;
	}

	@Override
	public float getRight() {
		return bottom;
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public float getHeight() {
		return row.getHeight();
	}

	@Override
	public boolean containsPosition(float y) {
		// The range is half-open: with bounds 20 to 35, y = 35 belongs to the next row, and a
		// zero-height row contains no position.
		return y >= top && y < bottom;
	}

	@Override
	public boolean isBeforePosition(float y) {
		return y < top;
	}

	@Override
	public boolean containsRow(int rowNumber) {
		return true;
	}

	@Override
	public boolean isVirtual() {
		return false;
	}

}
