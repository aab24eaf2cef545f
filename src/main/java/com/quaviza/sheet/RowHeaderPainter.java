/*
 * Paints one row header cell for each visited row. visitRow shifts the canvas to the row's y plus
 * a fixed offset, sizes the shared cellRectF to the header width and the row height, and draws the
 * fill, border and row number in a highlight state taken from the selection.
 */
package com.quaviza.sheet;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.error.ErrorCode;
import com.quaviza.localsheet.view.HighlightState;

final class RowHeaderPainter implements RowSectionVisitor {

	private Canvas canvas;
	private RectF cellRectF;
	private int colWidth;
	private float offsetY;
	private SheetViewState selection;
	private SheetRenderer view;

	RowHeaderPainter(SheetRenderer view, Canvas canvas, float offsetY, RectF cellRectF, int colWidth, SheetViewState selection) {
		this.view = view;
		this.canvas = canvas;
		this.offsetY = offsetY;
		this.cellRectF = cellRectF;
		this.colWidth = colWidth;
		this.selection = selection;
	}

	@Override
	public final boolean visitRow(int row, float y, float height) {
		int save = this.canvas.save();

		try {
			this.canvas.translate(0.0F, y + this.offsetY);
			this.cellRectF.set(0.0F, 0.0F, this.colWidth, height);
			HighlightState state = HighlightState.NORMAL;
			if (this.selection != null && this.selection.isInSelection(this.view.host.activeSheetId, row, 0)) {
				// This mirrors the column header: the row counts as selected when its column 0 is
				// selected, and focus in column 0 gives SELECT.
				state = this.selection.getFocusCol() == 0 ? HighlightState.SELECT : HighlightState.HIGH_LIGHT;
			}

			this.canvas.drawRect(this.cellRectF, this.view.headerStyles.getFillPaint(state));
			this.canvas.drawRect(this.cellRectF, this.view.headerStyles.getStrokePaint(state));
			SheetRenderer.drawCenteredText(this.canvas, this.cellRectF, String.valueOf(row), this.view.headerStyles.getTextPaint(state));
		} catch (Throwable e) {
			this.view.host.logError(ErrorCode.INVALID_STATE, "drawColRowHead->onRowInfo", e);
		}
		// Restores to the saved count outside the try, so a failed draw still leaves the canvas
		// stack as it was. Errors are logged and not rethrown, and true is returned either way.
		this.canvas.restoreToCount(save);
		return true;
	}
}
