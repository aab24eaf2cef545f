/*
 * Presents a SheetView as a POI evaluation sheet. getCell turns 0-based coordinates into 1-based
 * ones, reads the row section and cell node from the view, and caches one CellAdapter per CellKey
 * until clearAllCachedResultValues. BookAdapter.getSheet creates one of these per sheet index and
 * keeps it.
 */
package com.quaviza.spreadsheet.adapter;

import com.quaviza.error.DocumentException;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.RowSection;
import com.quaviza.sheet.SheetView;

import java.util.HashMap;
import java.util.Map;

public final class SheetAdapter implements org.apache.poi.ss.formula.EvaluationSheet {

    SheetView sheet = null;
    /**
     * Keys are CellKey with 1-based row and column; values are CellAdapter.
     */
    private Map cellCache = new HashMap();

    public SheetAdapter(SheetView sheetView) {
        this.sheet = sheetView;
    }

    @Override
    public final int getLastRowNum() {
        return sheet.getMaxRow();
    }

    @Override
    public final org.apache.poi.ss.formula.EvaluationCell getCell(int rowIndex, int columnIndex) {
        org.apache.poi.ss.formula.EvaluationCell result = null;
        try {
            // Rows past getLastRowNum() yield null without touching the view.
            if (rowIndex + 1 <= getLastRowNum()) {
                CellKey key = new CellKey(rowIndex + 1, columnIndex + 1);
                CellAdapter cell = (CellAdapter) this.cellCache.get(key);

                if (cell == null) {
                    RowSection rowSection = sheet.getRowSection(rowIndex + 1);
                    if (rowSection == null) {
                        // A missing row section returns null and caches nothing, so a later call
                        // looks it up again.
                        return null;
                    }
                    rowSection.containsRow(columnIndex + 1);
                    CellNode node = rowSection.getCell(columnIndex + 1);
                    // Empty positions are not cached either, only cells that have a node.
                    if (node != null) {
                        cell = new CellAdapter(node, this);
                        this.cellCache.put(key, cell);
                    }
                }
                result = cell;
            }
        } catch (DocumentException e) {
            // A read failure is printed, and the cell is then reported as absent (null).
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final boolean isRowHidden(int row) {
        boolean isHidden = false;
        try {
            // The 0-based row maps to the 1-based section; a missing section or a read failure
            // counts as not hidden.
            RowSection rowSection = sheet.getRowSection(row+1);
            if (rowSection != null) {
                isHidden = rowSection.isHidden();
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return isHidden;
    }

    @Override
    public final void clearAllCachedResultValues() {
        this.cellCache.clear();
    }
}
