/*
 * Builds and runs a filter on one column of a sheet. A row visitor feeds rows to collectValue,
 * which takes the first visible row as the header and gathers the distinct non-empty texts below
 * it. apply then turns those into selectedValues and places a corner icon over the header cell.
 * restore sets up the strategy's filter from the host's bundle, and accepts then decides whether
 * each row is shown. restore only finds a filter that apply created, so apply must run first.
 */
package com.quaviza.style;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.error.DocumentException;
import com.quaviza.render.overlay.PageCornerIcon;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.ColumnSpan;
import com.quaviza.sheet.RowSection;
import com.quaviza.sheet.SheetRenderer;
import com.quaviza.sheet.SheetView;
import com.quaviza.sheet.SheetViewController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ColumnFilter implements Cloneable{

	private int column;
	PageCornerIcon filterView;
	/**
	 * Header row id: rows at or above it are neither collected nor filtered. When it is 0,
	 * collectValue sets it to the first visible row it sees.
	 */
	private int startRow;
	private Set values;
	private int sheetIndex;
	
	private HashMap filtersByStrategy;
	private Filter activeFilter;
	String[] selectedValues;
	
	public ColumnFilter(int index, int row, int col) {
		values = new HashSet();
		filtersByStrategy = new HashMap();
		this.sheetIndex = index;
		startRow = row;
		column = col;
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		// super.clone shares every other field with the copy, including the strategy map and
		// filterView; only values gets its own set.
		ColumnFilter cloned = (ColumnFilter) super.clone();
		cloned.values = new HashSet();
		for(Object value : values){
			cloned.values.add(value);
		}
		return cloned;
	}
	
	public final void collectValue(SheetRenderer callback, SheetView sheet, RowSection row){
		boolean take = false;
		// Example: with startRow 0, hidden row 1 is skipped, visible row 2 becomes the header, and
		// rows from 3 onward are collected.
		if(startRow == 0){
			if(!row.isHidden()){
				startRow = row.getId();
			}
		}else if(row.getId() > startRow){
			take = true;
		}
		if(!take){
			return;
		}
		row.containsRow(column);
		CellNode cell = row.getCell(column);
		if(cell != null){
			// Hidden rows and empty texts add nothing, so the list offers no empty choice.
			if(row.isHidden()){
				return;
			}
			String content = callback.getCellText(sheet, cell, null);
			if(TextUtils.isEmpty(content)){
				return;
			}
			values.add(content);
		}
	}

	public final int apply(SheetViewController parent, SheetView sheet){
		if(values.isEmpty()){
			return -2;
		}
		// One filter is kept per strategy, so repeated apply calls reuse it, and restore looks it
		// up in this map.
		Filter filter = (Filter) filtersByStrategy.get(FilterStrategy.CONTENT_IN_LIST);
		if(filter == null){
			filter = FilterFactory.createFilter(FilterStrategy.CONTENT_IN_LIST.toString());
			filtersByStrategy.put(FilterStrategy.CONTENT_IN_LIST, filter);
		}
		
		// The order follows the HashSet's iteration, which is not fixed.
		selectedValues = new String[values.size()];
		values.toArray(selectedValues);
		return applyToRows(parent, sheet);
	}
	
	private int applyToRows(SheetViewController parent, SheetView sheet){
		try{
			ColumnSpan cell = sheet.getColumn(column);
			if(cell == null){
				return -2;
			}
			RowSection row = sheet.getRowSection(startRow);
			if(row == null){
				return -2;
			}
			filterView = new PageCornerIcon(parent);
			// The icon spans the column horizontally and the header row's vertical bounds.
			filterView.initGeometry(new RectF(cell.left, row.getLeft(), cell.right, row.getRight()));
			return 0;
		}catch(DocumentException e){
			e.printStackTrace();
		}
		return -2;
	}
	
	public final boolean restore(Bundle extras){
		// A missing "strategy" key or one naming no constant restores nothing.
		FilterStrategy strategy;
		try{
			strategy = FilterStrategy.valueOf(extras.getString("strategy"));
		}catch(IllegalArgumentException | NullPointerException e){
			return false;
		}
		Filter filter = (Filter) filtersByStrategy.get(strategy);
		if(filter == null){
			return false;
		}
		selectedValues = extras.getStringArray("selcontents");
		// A filter that rejects the bundle also clears any earlier active filter, so accepts then
		// shows every row.
		activeFilter = filter.loadFrom(extras) ? filter : null;
		return activeFilter != null;
	}

	public final boolean accepts(SheetRenderer callback, SheetView sheet, RowSection row) {
		if(activeFilter == null){
			return true;
		}
		int id = row.getId();
		// The header and the rows above it always stay visible.
		if(id <= startRow){
			return true;
		}
		row.containsRow(column);
		CellNode cell = row.getCell(column);
		// Rows with no text in this column stay visible: collectValue offers no empty value to
		// choose, so choosing every value shows every row.
		if(cell == null){
			return true;
		}
		String content = callback.getCellText(sheet, cell, null);
		return TextUtils.isEmpty(content) || activeFilter.accepts(content);
	}
	
}
