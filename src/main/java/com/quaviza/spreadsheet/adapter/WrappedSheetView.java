/*
 * Presents a SheetWrapper as a POI evaluation sheet for XlsBookAdapter. getCell builds a
 * FormulaCellAdapter from the row's FormulaCell on first request and caches it by 0-based
 * CellPosition. clearAllCachedResultValues drops the whole cache, which is then rebuilt lazily.
 */
package com.quaviza.spreadsheet.adapter;

import java.util.HashMap;
import java.util.Map;

final class WrappedSheetView implements org.apache.poi.ss.formula.EvaluationSheet {
    /**
     * The cache is null until the first getCell and is then sized at three entries per row.
     */
    private Map cellCache;
    private final SheetWrapper sheet;

    public WrappedSheetView(SheetWrapper sheet) {
        this.sheet = sheet;
    }

    public final SheetWrapper getSheet() {
        return this.sheet;
    }

    @Override
    public final int getLastRowNum() {
        return this.sheet.getRowCount();
    }

    @Override
    public final boolean isRowHidden(int row) {
        if (this.sheet.getRow(row) == null)
        {
        }
        return false;
    }

    @Override
    public final org.apache.poi.ss.formula.EvaluationCell getCell(int rowIndex, int columnIndex) {
        org.apache.poi.ss.formula.EvaluationCell cellAdapter = null;

        // Rows beyond getRowCount() return null without creating the cache.
        if (rowIndex > this.sheet.getRowCount()) {
            return null;
        }
        if (this.cellCache == null) {
            // For example, 100 rows give an initial capacity of 300.
            this.cellCache = new HashMap(3 * this.sheet.getRowCount());
        }

        CellPosition position = new CellPosition(rowIndex, columnIndex);
        CellPosition key = position;

        cellAdapter = (org.apache.poi.ss.formula.EvaluationCell) this.cellCache.get(key);
        if (cellAdapter == null) {
            RowAdapter row = this.sheet.getRow(rowIndex);
            // A null row comes only from a read failure in SheetWrapper.getRow; in that case
            // nothing is cached.
            if (row == null) {
                return null;
            }
            FormulaCell fCell = row.getCell(columnIndex);
            cellAdapter = new FormulaCellAdapter(fCell, this);

            this.cellCache.put(key, cellAdapter);
        }
        return cellAdapter;
    }

    @Override
    public final void clearAllCachedResultValues() {
        this.cellCache = null;
    }
}
