/*
 * Abstract DrawingSheet that only forwards its constructor arguments and requires subclasses to
 * return a Relations and a FontRecord for an int.
 */
package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;
import com.quaviza.textmodel.Relations;
import com.quaviza.excel.biff.record.FontRecord;

import org.apache.poi.xls.hslf.record.SheetDrawing;

public abstract class ShapeBase extends DrawingSheet {
	public ShapeBase(DocumentContext ctx, SheetDrawing drawing, int sheetNo) {
		super(ctx, drawing, sheetNo);
	}

	public abstract Relations getHandle(int paramInt);

	public abstract FontRecord getGuide(int paramInt);
}
