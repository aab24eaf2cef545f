/*
 * Feeds rows to a ColumnFilter's collectValue through the controller's renderer, and caps how many
 * rows one scan collects.
 */
package com.quaviza.style;

import com.quaviza.sheet.RowSection;
import com.quaviza.sheet.SheetView;
import com.quaviza.sheet.SheetViewController;

import com.quaviza.sheet.RowSectionVisitor;

final class FilterRowVisitor implements RowSectionVisitor {

	private ColumnFilters owner;
	private ColumnFilter filter;
	private SheetViewController view;
	private SheetView sheet;
	private int count;
	 
	FilterRowVisitor(ColumnFilters owner, ColumnFilter filter, SheetViewController view, SheetView sheet) {
		this.owner = owner;
		this.filter = filter;
		this.view = view;
		this.sheet = sheet;
		count = 0;
	}

	@Override
	public final boolean visitRow(RowSection row) {
		// collectValue runs before the count check, so the call that returns false has still
		// collected its row.
		filter.collectValue(view.getViewController(), sheet, row);
		// stop visiting after 10000 rows
		return count++ < 10000;
	}
}
