/*
 * Lays out each visited row into a FilteredSheet, stacking visible rows and collapsing hidden ones
 * to zero height, and records the running bottom and the last row id on the sheet.
 */
package com.quaviza.style;

import com.quaviza.sheet.RowSection;

import com.quaviza.sheet.RowSectionVisitor;

final class FilteredRowLayout implements RowSectionVisitor {

	private FilteredSheet sheet;
	private ColumnFilter filter;
	private float top;
	private float bottom;

	FilteredRowLayout(FilteredSheet sheet, ColumnFilter filter) {
		this.sheet = sheet;
		this.filter = filter;
		top = 0;
		bottom = 0;
	}

	@Override
	public final boolean visitRow(RowSection row) {
		FilteredRow filtered = new FilteredRow(row);
		filtered.setHidden(filter.accepts(sheet.formatter, sheet.delegate, row));
		// Example: heights 20, hidden, 15 give bounds 0 to 20, 20 to 20, and 20 to 35.
		top = bottom;
		if(!filtered.isHidden()){
			bottom = top + filtered.getHeight();
		}
		filtered.setBounds(top, bottom);
		sheet.contentBottom = bottom;
		sheet.lastRow = row.getId();
		sheet.lastSourceRow = row.getId();
		sheet.rows.add(filtered);
		return true;
	}
}
