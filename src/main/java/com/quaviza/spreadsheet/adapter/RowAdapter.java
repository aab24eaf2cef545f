/*
 * Wraps one RowData of a SheetWrapper and hands out FormulaCell objects for its cells.
 */
package com.quaviza.spreadsheet.adapter;

import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.RowData;

import java.util.Iterator;

public final class RowAdapter implements Iterable {
    RowData rowData = null;
    private final SheetWrapper sheet;

    public RowAdapter(SheetWrapper sheet, RowData rowData) {
        this.rowData = rowData;
        this.sheet = sheet;
    }

    public final SheetWrapper getSheet() {
        return this.sheet;
    }

    public final FormulaCell getCell(int index) {
        // The 0-based index is shifted to the row's 1-based numbering, so index 0 asks for cell 1;
        // a new FormulaCell is made on every call.
        CellNode cell = this.rowData.getCell(index + 1);
        return new FormulaCell(this, cell);
    }

    @Override
    public final Iterator iterator() {
        return null;
    }
}
