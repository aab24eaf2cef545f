/*
 * Applies a font, fill or border edit: a request with xf index -1 starts from the cell's current
 * style, the sheet info processor handles it, and on success the cell takes the resulting style
 * id.
 */
package com.quaviza.sheet;

import com.quaviza.sheet.update.StyleEditRequest;

public final class StyleCellEditor implements CellBinder {
    private Cell cell;

    public StyleCellEditor(Cell cell) {
        this.cell = null;
        this.cell = cell;
    }

    @Override
    public final void bindCell(SheetViewController sheetViewController, CellNode cellNode, StyleEditRequest styleEditRequest) {
        if (styleEditRequest.xfIndex == -1) {
            styleEditRequest.xfIndex = this.cell.styleIndex;
        }
        styleEditRequest.processor = sheetViewController.getSheetInfo();
        if (styleEditRequest.processModification()) {
            cellNode.setStyleIndex(styleEditRequest.styleId);
        }
    }
}
