package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;

import org.apache.poi.xls.hslf.record.SheetDrawing;

/**
 * The sheet that holds the shapes of a drawing. Only the document context is kept.
 */
public abstract class DrawingSheet {
    protected DocumentContext context;

    protected DrawingSheet() {
    }

    protected DrawingSheet(DocumentContext context, SheetDrawing drawing, int sheetNo) {
        this.context = context;
    }
}
