/*
 * Applies a content edit to a cell that currently reports the formula type 7. Empty text clears
 * the text and sets type 0, formula text replaces the parsed expression, a number turns the cell
 * into a plain number, and any other text goes through the layout info processor and becomes type
 * 4 on success.
 */
package com.quaviza.sheet;

import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.workbook.view.CellParseUtils;

public final class FormulaCellEditor implements CellBinder {
    private Cell cell;

    public FormulaCellEditor(Cell cell) {
        this.cell = null;
        this.cell = cell;
    }

    /**
     * The log messages are built from this.cell's type while changes go to cellNode; Cell.bind
     * passes the same cell as both.
     */
    @Override
    public final void bindCell(SheetViewController sheetViewController, CellNode cellNode, StyleEditRequest styleEditRequest) {
        if (styleEditRequest.isTextEmpty()) {
            cellNode.setFormula("");
            cellNode.setCellType(0);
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
            // setLink reuses the existing formula object, so the cell keeps reporting type 7.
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
            // clearBounds drops the formula object, so getCellType falls back to type 2 and
            // getNumber parses the stored text.
            this.cell.setCellType(2);
            cellNode.clearBounds();
            cellNode.setFormula(styleEditRequest.getText());
        } else {
            StringBuilder sb3 = new StringBuilder("Modify Cell(");
            sb3.append(cellNode.getRowIndex());
            sb3.append(":");
            sb3.append(cellNode.getColumnIndex());
            sb3.append(") :");
            sb3.append(CellParseUtils.typeName(this.cell.getCellType()));
            sb3.append("->");
            sb3.append(CellParseUtils.typeName(4));
            sb3.append(" content:");
            sb3.append(styleEditRequest.getText());
            // The processor must be set before processModification runs, since the request works
            // through it.
            styleEditRequest.processor = sheetViewController.getLayoutInfo();
            // On failure the cell keeps its formula and type; on success the formula object is
            // dropped so type 4 shows.
            if (styleEditRequest.processModification()) {
                cellNode.setCellType(4);
                cellNode.setFormula(styleEditRequest.getCellIndexString());
                cellNode.clearBounds();
            }
        }
    }
}
