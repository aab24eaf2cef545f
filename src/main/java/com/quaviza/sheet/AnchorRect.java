/*
 * Converts stored page, layer and cell-range indexes into a RectF. It uses a SheetView's row
 * sections and per-page extras, and can also mark the sheet index as processed in a MergeRegistry.
 */
package com.quaviza.sheet;

import android.graphics.RectF;
import android.os.Bundle;

/**
 * 定位数据索引
 * 
 */
public final class AnchorRect {
	public int pageIndex;
	public int layerIndex;
	public int startCellIndex;
	public int endCellIndex;
	public int sheetIndex;
	private MergeRegistry sheet;
	final String  name;

	public AnchorRect(MergeRegistry theSheet, String anchorName) {
		sheet = theSheet;
		name = anchorName;
	}
	
	/**
	 * 获得矩形边框
	 */
	public RectF toRectF(SheetView sheetView, boolean sheet) {
		RowSection row1 = sheetView.getRowSection(startCellIndex);
		RowSection row2 = sheetView.getRowSection(endCellIndex);
		Bundle extras = sheetView.getExtras(pageIndex, layerIndex);
		if (row1 == null || row2 == null || extras == null) {
			return null;
		}
		// The boolean parameter hides the field, so the registry is reached through this.sheet;
		// marking happens only after all three lookups have succeeded.
		if (sheet) {
			this.sheet.markProcessed(sheetIndex);
		}
		return new RectF(extras.getFloat("left")
				, row1.getLeft(), extras.getFloat("right"), row2.getRight());
	}
	
}
