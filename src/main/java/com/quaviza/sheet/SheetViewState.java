/*
 * Holds the view state of one sheet: focus cell, selection rectangle and range, scroll offset,
 * user scale and top-left point, the current edit request, search cache and highlight. Row and
 * column arguments are 1-based and stored 0-based in the CellRangeAddress. clone is the shallow
 * Object.clone, so a copy shares every referenced object with the original.
 */
package com.quaviza.sheet;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.render2.PageLayout;
import com.quaviza.sheet.update.StyleEditRequest;

import org.apache.poi.ss.util.CellRangeAddress;

public final class SheetViewState implements Cloneable {
	private int focusRow = -1, focusCol = -1;
	private RectF selectRect = null;
	private CellRangeAddress selectRange = null;
	private boolean hasSelectRange = false;
	private PointF scrollOffset = new PointF();
	private StyleEditRequest dataModel;
	private SearchCache auxData = new SearchCache();
	private boolean scaleLocked = false;
	private Point userLeftTop = null;
	/**
	 * NaN until setUserScale is called.
	 */
	private float userScale = Float.NaN;
	private PageLayout highlight = null;
	
	private SheetView sheet;
	
	public SheetViewState(SheetView sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return (SheetViewState) super.clone();
	}
	
	public final Point getUserLeftTop() {
		return userLeftTop;
	}
	
	/**
	 * Updates the existing Point in place, so a Point already returned by getUserLeftTop sees the
	 * new values.
	 */
	public final void setUserLeftTopPoint(int xp, int yp) {
		new StringBuilder("x:").append(xp).append(" y:").append(yp).append(" sheet:").append(sheet.getSheetIndex());

		if(userLeftTop == null) {
			userLeftTop = new Point(xp, yp);
		} else {
			new StringBuilder("setUserLeftTopPoint:").append(userLeftTop).append("=> x:").append(xp).append(" y:").append(yp).append(" sheet:").append(sheet.getSheetIndex());
			userLeftTop.set(xp, yp);
		}
	}	
	
	public final float getUserScale() {
		return userScale;
	}
	
	public final void setUserScale(float scale) {
		userScale = scale;
		
		new StringBuilder("setUserScale:").append(scale).append(" sheet:").append(sheet.getSheetIndex());
	}

	public final void setFocusRowCol(int row, int col) {
		focusRow = row;
		focusCol = col;
		new StringBuilder("setFocusRowCol row:").append(focusRow).append(" col:").append(focusCol);
	}
	
	public final void setSelectRect(RectF rect) {
		new StringBuilder("setSelectRect: ").append(rect);
		selectRect = rect;
	}
	
	/**
	 * Stores a one-cell 0-based range but clears hasSelectRange, so isSelectRangeSet is false
	 * while isInSelection still matches that cell.
	 */
	public final void setSelectCell(int row, int col) {
		hasSelectRange = false;
		selectRange = new CellRangeAddress(row - 1, row - 1, col - 1, col - 1);
	}	
	
	public final void setSelectRange(CellRangeAddress range) {
		new StringBuilder("setSelectRange: ").append(range);
		hasSelectRange = true;
		selectRange = range;
	}	
	
	/**
	 * Row 0 is tested against the range's columns only and col 0 against its rows only. Example:
	 * range B2:D4 is 0-based rows and columns 1 to 3; (row 0, col 3) is inside, (row 3, col 5) is
	 * not.
	 */
	public final boolean isInSelection(int currentColumn, int row, int col) {
		if(selectRange == null) {
			return false;
		}
		if(row == 0) {
			if(selectRange.isFullRowRange()) {
				return true;
			}
			if(col - 1 < selectRange.getFirstColumn() || col - 1 > selectRange.getLastColumn()) {
				return false;
			}
			return true;
		} else if(col == 0) {
			if(selectRange.isFullColumnRange()) {
				return true;
			}
			if(row - 1 < selectRange.getFirstRow() || row - 1 > selectRange.getLastRow()) {
				return false;
			}
			return true;
		}
		return selectRange.isInRange(row-1, col-1);
	}
	
	public final boolean isSelectRangeSet() {
		return hasSelectRange;
	}

	/**
	 * Clears only the flag; the range stays, so isInSelection keeps matching it.
	 */
	public final void resetSelectRange(boolean full) {
		hasSelectRange = false;
	}
	
	public final void setScrollOffset(float x, float y) {
		if(scrollOffset != null) {
			scrollOffset.set(x, y);
		}
	}

	public final int getFocusRow() {
		return focusRow;
	}

	public final int getFocusCol() {
		return focusCol;
	}

	public final RectF getSelectRect() {
		return selectRect;
	}

	final PointF getScrollOffset() {
		return scrollOffset;
	}
	
	public final void setDataModel(StyleEditRequest dm) {
		this.dataModel = dm;
	}
	
	public final StyleEditRequest getDataModel() {
		return this.dataModel;
	}
	
	public final SearchCache getAuxData() {
		return auxData;
	} 
	
	public final boolean isScaleLocked() {
		return scaleLocked;
	}
	
	/**
	 * Only ever sets the lock; nothing in this class clears it.
	 */
	public final void lockScale(boolean clear) {
		if(scaleLocked) {
			return;
		}
		scaleLocked = true;
	}

	final public PageLayout getHighlight() {
		return highlight;
	}
	
	final public void setHighlight(PageLayout layout) {
		highlight = layout;
	}
}
