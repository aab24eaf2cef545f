package com.quaviza.style;

import android.graphics.Canvas;
import android.os.Bundle;

import com.quaviza.error.DocumentException;
import com.quaviza.sheet.SheetView;
import com.quaviza.sheet.SheetViewController;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds at most one column filter at a time, keyed by column.
 */
public final class ColumnFilters implements Cloneable{

	HashMap filtersByColumn;
	private SheetViewController view;
	private final int rowLimit = 10000;
	
	public ColumnFilters() {
		filtersByColumn = new HashMap();
	}

	/**
	 * The host gets message 308 on every path. errcode stays -2 on bad coordinates or an
	 * exception, otherwise it is apply's result. A filter that applied also hands over its column
	 * "col" and the column's distinct texts "contents", from which the host picks the "selcontents"
	 * it sends back.
	 */
	public final void applyFilter(SheetViewController parent, SheetView sheet, int row, int col){
		view = parent;
		boolean applied = false;
		int errorCode = -2;
		String[] contents = null;
		if(row >= 0 && col >= 0){
			try{
				ColumnFilter filter = new ColumnFilter(sheet.getSheetIndex(), row, col);
				// Runs the visitor over the rows so values are collected before apply checks them.
				sheet.setReader(new FilterRowVisitor(this, filter, parent, sheet));
				errorCode = filter.apply(parent, sheet);
				applied = errorCode == 0;
				if(applied){
					// A successful filter replaces any filter on another column.
					filtersByColumn.clear();
					filtersByColumn.put(col, filter);
					contents = filter.selectedValues;
				}
			}catch (DocumentException e) {
				e.printStackTrace();
			}finally{
				Bundle data = new Bundle();
				data.putInt("errcode", errorCode);
				if(contents != null){
					data.putInt("col", col);
					data.putStringArray("contents", contents);
				}
				parent.notifyHost(308, data, null);
			}
		}else{
			Bundle data = new Bundle();
			data.putInt("errcode", errorCode);
			parent.notifyHost(308, data, null);
		}
	}
	
	@Override
	protected final Object clone() throws CloneNotSupportedException {
		ColumnFilters cloned = (ColumnFilters) super.clone();
		cloned.filtersByColumn = new HashMap();
		for(Object entry : filtersByColumn.entrySet()){
			// Each column filter is cloned so the copies do not share value sets.
			cloned.filtersByColumn.put(((Map.Entry)entry).getKey(), ((ColumnFilter)((Map.Entry) entry).getValue()).clone());
		}
		return cloned;
	}

	public final void draw(Canvas canvas, float translate, float scroll, float scale) {
		Set filters = filtersByColumn.entrySet();
		for(Object entry : filters){
			ColumnFilter filter = (ColumnFilter)((Map.Entry) entry).getValue();
			// Entries exist only after apply returned 0, and that path always sets filterView.
			filter.filterView.draw(canvas, translate, scroll, scale);
		}
	}
}
