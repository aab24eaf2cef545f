package org.apache.poi.xls.hslf.model;

import com.quaviza.error.DocumentContext;

import org.apache.poi.xls.hslf.record.SheetDrawing;
import org.apache.poi.xls.hslf.record.DrawingGroup;

/**
 * A sheet with the workbook drawing group, anchor resolution and the colour palette.
 */
public abstract class PaletteSheet extends DrawingSheet {
    protected PaletteSheet() {
    }

    protected PaletteSheet(DocumentContext context, SheetDrawing drawing, int sheetNo) {
        super(context, drawing, sheetNo);
    }

    /**
     * The workbook's drawing group, which holds the pictures.
     */
    public abstract DrawingGroup getDrawingGroup();

    /**
     * Resolves a client anchor to the shape's size.
     */
    public abstract void resolveAnchor(org.apache.poi.xls.a.ClientAnchor anchor);

    /**
     * ARGB colour of a palette index.
     */
    public abstract int getColor(int index);
}
