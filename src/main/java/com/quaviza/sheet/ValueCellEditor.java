/*
 * Applies a content edit to a cell without a formula object, which is the only kind Cell.bind
 * hands here. Empty text clears the text only, formula text makes the cell type 7 with a parsed
 * expression, a number makes it type 2, and any other text goes through the layout info processor
 * and becomes type 4 on success.
 */
package com.quaviza.sheet;

import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.workbook.view.CellParseUtils;

public final class ValueCellEditor implements CellBinder {
    private Cell cell;

    public ValueCellEditor(Cell cell) {
        this.cell = null;
        this.cell = cell;
    }

    @Override
    public final void bindCell(SheetViewController sheetViewController, CellNode cellNode, StyleEditRequest styleEditRequest) {
        // Only the text is cleared; the cell type stays as it was.
        if (styleEditRequest.isTextEmpty()) {
            cellNode.setFormula("");
        } else if (styleEditRequest.isFormula()) {
            StringBuilder sb = new StringBuilder("Modify Cell(");
            sb.append(cellNode.getRowIndex());
            sb.append(":");
            sb.append(cellNode.getColumnIndex());
            sb.append(") :");
            sb.append(CellParseUtils.typeName(this.cell.getCellType()));
            sb.append("->");
            sb.append(CellParseUtils.typeName(7));
            sb.append(" formula:");
            sb.append(styleEditRequest.getFormula());
            styleEditRequest.setMessage("HFRP002");
            // setLink then creates the formula object, after which getCellType reports 7 and
            // getLevel returns this type instead of throwing.
            cellNode.setCellType(7);
            cellNode.setLink(styleEditRequest.getFormula());
        } else if (styleEditRequest.isNumber()) {
            StringBuilder sb2 = new StringBuilder("Modify Cell(");
            sb2.append(cellNode.getRowIndex());
            sb2.append(":");
            sb2.append(cellNode.getColumnIndex());
            sb2.append(") :");
            sb2.append(CellParseUtils.typeName(this.cell.getCellType()));
            sb2.append("->");
            sb2.append(CellParseUtils.typeName(2));
            sb2.append(" content:");
            sb2.append(styleEditRequest.getText());
            // No formula object needs clearing here, because a cell with one is routed to
            // FormulaCellEditor.
            cellNode.setCellType(2);
            cellNode.setFormula(styleEditRequest.getText());
        } else {
            // The processor must be set before processModification; on failure the cell is left
            // unchanged.
            styleEditRequest.processor = sheetViewController.getLayoutInfo();
            if (styleEditRequest.processModification()) {
                StringBuilder sb3 = new StringBuilder("Modify Cell(");
                sb3.append(cellNode.getRowIndex());
                sb3.append(":");
                sb3.append(cellNode.getColumnIndex());
                sb3.append(") :");
                sb3.append(CellParseUtils.typeName(this.cell.getCellType()));
                sb3.append("->");
                sb3.append(CellParseUtils.typeName(4));
                sb3.append(" content:");
                sb3.append(styleEditRequest.getCellIndexString());
                cellNode.setCellType(4);
                // The cell keeps the string from getCellIndexString rather than the typed text.
                cellNode.setFormula(styleEditRequest.getCellIndexString());
            }
        }
    }
}
