/*
 * Turns a background search hit into a focus, a selection and a scroll target. onSearchResult
 * resolves the hit to a rectangle, either a range found at the cell or the plain cell bounds. It
 * stores the focus and the selection rectangle in the shared SheetViewState, then posts a
 * SearchResultNotifier to the main looper to scroll and report progress. onSearchState only asks
 * the host for a refresh.
 */
package com.quaviza.sheet;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.quaviza.error.DocumentException;
import com.quaviza.render2.RenderRequest;

final class SearchCallback implements SearchListener {
	final SheetRenderer view;
	private SheetViewState selection;

	SearchCallback(SheetRenderer view, SheetViewState selection) {
		this.view = view;
		this.selection = selection;
	}

	@Override
	public final void onSearchResult(SearchTask task, boolean found, int row, int col, int curIdx, int total) {
		int focusRow = -1;
		RectF matchRect = null;
		float scrollX = 0.0F;
		float scrollY = 0.0F;
		if (found) {
			try {
				AnchorRect anchor = this.view.sheet.findRange(row, col);
				// A range covering the hit takes priority, and its startCellIndex and pageIndex
				// become the focus row and column.
				if (anchor != null) {
					matchRect = anchor.toRectF(this.view.sheet, false);
					focusRow = anchor.startCellIndex;
					col = anchor.pageIndex;
				} else {
					RowSection rowSection = this.view.sheet.getRowSection(row);
					ColumnSpan column = this.view.sheet.getColumn(col);
					// Without a range, the rectangle spans the column's left and right, with the
					// row section's getLeft and getRight used as top and bottom.
					matchRect = new RectF(column.left, rowSection.getLeft(), column.right, rowSection.getRight());
					focusRow = row;
				}

				// Scroll so the match sits a third of the viewport away from the top-left corner.
				float marginY = this.view.contentRect.height() * this.view.viewScale / 3.0F;
				float marginX = this.view.contentRect.width() * this.view.viewScale / 3.0F;
				// For example, a content height of 900 at scale 1 gives marginY 300, so a match
				// top of 1200 with viewY0 0 yields scrollY 900.
				scrollX = matchRect.left * this.view.viewScale - this.view.viewX0 - marginX;
				scrollY = matchRect.top * this.view.viewScale - this.view.viewY0 - marginY;
			} catch (DocumentException e) {
				// On a lookup failure or a miss, the column becomes -1 while focusRow keeps its
				// initial -1, which clears the focus.
				col = -1;
				e.printStackTrace();
			}
		} else {
			col = -1;
		}

		// This is compared before the focus is overwritten, and only a change makes the notifier
		// scroll, so the same hit reported again leaves the view in place.
		boolean focusChanged = focusRow != this.selection.getFocusRow() || col != this.selection.getFocusCol();
		this.selection.setFocusRowCol(focusRow, col);
		this.selection.setSelectRect(matchRect);
		StringBuilder message = new StringBuilder(" On search result: sx:");
		message.append(scrollX);
		message.append(" sy:");
		message.append(scrollY);
		(new Handler(Looper.getMainLooper())).post(new SearchResultNotifier(this, task, focusChanged, scrollX, scrollY, curIdx, total));
	}

	@Override
	public final void onSearchState(SearchState state) {
		StringBuilder message = new StringBuilder("[SearchText] scheduleSearch:");
		message.append(state.key);
		message.append("...");
		// A change in search state only schedules a refresh through the host; nothing is focused
		// here.
		RenderRequest request = new RenderRequest(this.view, state);
		this.view.host.applyRefresh(request);
	}
}
