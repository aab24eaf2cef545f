/*
 * Draws the column header strip one column at a time: a sheet walk passes each ColumnSpan to
 * accept, which paints a filled, outlined cell labelled with the column letters. The canvas, clip,
 * row height and selection are fixed at construction, and the single cellRect object is
 * overwritten for each column.
 */
package com.quaviza.sheet;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.ooxml.common.CellReference;
import com.quaviza.localsheet.view.HighlightState;

final class ColumnHeaderPainter implements CellFilter {

	private Canvas canvas;
	private RectF clipRect;
	private RectF cellRect;
	private int rowHeight;
	private SheetViewState selection;
	private SheetRenderer view;

	ColumnHeaderPainter(SheetRenderer view, Canvas canvas, RectF clipRect, RectF cellRect, int rowHeight, SheetViewState selection) {
		this.view = view;
		this.canvas = canvas;
		this.clipRect = clipRect;
		this.cellRect = cellRect;
		this.rowHeight = rowHeight;
		this.selection = selection;
	}

	@Override
	public final boolean accept(ColumnSpan column) {
		if(column != null && !column.hidden) {
			this.canvas.save();
			// Moves the origin to the column's on-screen x by adding the host scroll offset and
			// removing the clip's left edge, so cellRect can start at 0.
			this.canvas.translate(column.left + this.view.host.getOffsetX() - this.clipRect.left, 0.0F);
			this.cellRect.set(0.0F, 0.0F, column.width, this.rowHeight);
			HighlightState state = HighlightState.NORMAL;
			SheetViewState selection = this.selection;
			if(selection != null && selection.isInSelection(this.view.host.activeSheetId, 0, column.col)) {
				// A column counts as selected when its row 0 is in the selection; focus on row 0
				// gives SELECT, otherwise HIGH_LIGHT. Null or hidden columns are skipped, yet true
				// is returned for them too.
				state = this.selection.getFocusRow() == 0? HighlightState.SELECT: HighlightState.HIGH_LIGHT;
			}

			this.canvas.drawRect(this.cellRect, this.view.headerStyles.getFillPaint(state));
			this.canvas.drawRect(this.cellRect, this.view.headerStyles.getStrokePaint(state));
			SheetRenderer.drawCenteredText(this.canvas, this.cellRect, CellReference.columnLetters(column.col), this.view.headerStyles.getTextPaint(state));
			this.canvas.restore();
		}

		return true;
	}
}
