/*
 * Maps between row indices and vertical pixel offsets. Rows held in rowCache answer directly; any
 * other row is assumed to have the sheet's default height. layoutRows appends laid-out rows and
 * records the last cached row id and its bottom edge. getRow and getRowAt use those two values as
 * the origin for extrapolating further rows. process hands a StyleEditRequest to the cached row
 * for its index.
 */
package com.quaviza.sheet;

import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StyleEditRequest;

import java.util.ArrayList;

public final class RowPositioner implements ModificationProcessor {
    DefaultSheetLayout rowCache = null;
    private ArrayList pendingRows = new ArrayList();
    SheetViewController sheet = null;
    /**
     * Extrapolation past the cache counts rows from here, starting at startOffset.
     */
    int baseRow = 0;//last row
    int lastRow = 0;
    float startOffset = 0;
    private int startRow = 0;  // from Row

    public RowPositioner(SheetViewController context) {
        sheet = context;
        rowCache = new DefaultSheetLayout(context);
        rowCache.isBottomBlock = true;
    }

    public final RowSection getRow(int rowIdx) {
        RowSection row = rowCache == null ? null : rowCache.getRowByRowId(rowIdx);
        if (row != null) {
            return row;
        }
        if (rowIdx <= 0) {
            // Index 0 or below gets a zero-height row at offset 0.
            return new RowData(sheet, rowIdx, 0, 0, 0, null, false, null, -1);
        }
        float defaultHeight = sheet.getDefaultRowHeight();
        float rowTop;
        // Rows are 1-based: with baseRow 10, startOffset 300 and default height 20, row 12 gets
        // top 300 + 1 * 20 = 320 and bottom 340. A row at or before baseRow that is not cached
        // gets (rowIdx - 1) * height, so row 1 starts at 0.
        if (rowIdx > baseRow) {
            rowTop = startOffset + (rowIdx - baseRow - 1) * defaultHeight;
        } else {
            rowTop = (rowIdx - 1) * defaultHeight;
        }
        return new RowData(sheet, rowIdx, rowTop, rowTop + defaultHeight, defaultHeight, null, false, null, -1);
    }

    public final int getRowAt(float y) {
        int row = rowCache == null ? -1 : rowCache.getRowByYAxis(y);
        if (-1 != row) {
            return row;
        }
        // Inverse of getRow: with the same numbers, y 330 gives 10 + ceil(30 / 20) = 12. A y
        // exactly on a boundary such as 320 gives 11, so a boundary belongs to the row above it.
        if (y > startOffset) {
            return (int) (baseRow + Math.ceil((y - startOffset) / sheet.getDefaultRowHeight()));
        }
        return (int) Math.ceil(y / sheet.getDefaultRowHeight());
    }

    public final void layoutRows(int startRow, ArrayList rows) {
        // Rows are added before baseRow and startOffset are read, because both come from the
        // cache's state after the add.
        rowCache.addRow(startRow, rows);
        this.startRow = startRow;
        baseRow = rowCache.lastRowId;
        startOffset = rowCache.bottom;
        lastRow = rowCache.lastRowId;
    }


    @Override
    public final boolean process(StyleEditRequest record) {
        boolean success = false;
        try {
            // Any exception while finding the row or applying the edit is caught and reported as
            // false.
            record.processor = rowCache.getRowExtending(record.rowIndex);
            success = record.processModification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
