/*
 * Pairs a CellNode with the RowAdapter it came from, giving 0-based positions and the formula text
 * that XlsBookAdapter parses.
 */
package com.quaviza.spreadsheet.adapter;

import android.text.TextUtils;

import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.SheetReader;

public final class FormulaCell {

    CellNode cell = null;
    private final RowAdapter row;

    public FormulaCell(RowAdapter row, CellNode cell) {
        this.cell = cell;
        this.row = row;
    }

    public final SheetWrapper getSheet() {
        return this.row.getSheet();
    }

    public final org.apache.poi.ss.usermodel.CellType getCellType() {
        return SheetReader.toCellType(cell.getCellType());
    }

    public final int getColumnIndex() {
        return cell.getColumnIndex() - 1;
    }

    public final int getRowIndex() {
        // The row number comes from the row's data and the column from the node; both count from 1
        // in the source.
        return row.rowData.getIndex() - 1;
    }

    public final String getFormula(BaseBookAdapter context) {
        org.apache.poi.ss.usermodel.CellType cellType = getCellType();

        // Only formula cells pass; for example, a numeric cell throws "Cannot get a FORMULA value
        // from a NUMERIC cell".
        if (cellType != org.apache.poi.ss.usermodel.CellType.FORMULA) {
            final String message = "Cannot get a " + org.apache.poi.ss.usermodel.CellType.FORMULA + " value from a " + cellType + " cell";
            throw new IllegalStateException(message);
        }
        // Null or empty formula text gives null.
        if (TextUtils.isEmpty(cell.getFormat().getFormula())) {
            return null;
        }

        return cell.getFormat().getFormula();
    }
}
