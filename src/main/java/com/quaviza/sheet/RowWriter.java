/*
 * Turns column-info records into column entries through addColumns. Any gap before a record's
 * first column is filled with default-width, visible columns. Then the record's own range is added
 * with its width divided by 256, its hidden flag and a custom-width flag set for any positive
 * width.
 */
package com.quaviza.sheet;

import com.quaviza.biff.records.handler.ColumnInfoListener;
import com.quaviza.biff.records.model.ColumnInfoRecord;

/**
 * Writes column information for a worksheet
 */
public final class RowWriter extends ColumnTable implements ColumnInfoListener {
    /**
     * Holds the last 1-based column index added so far; it starts at 0.
     */
    private int lastRow = 0;

    public RowWriter(SheetViewController sheetContext) {
        super(sheetContext);
    }


    @Override
    public final void onColumnInfo(ColumnInfoRecord record) {
        // Record column indexes are 0-based and are shifted to 1-based here.
        int firstRow = record.firstColumn + 1;
        int lastRow = record.lastColumn + 1;

        // With lastRow 2 and a record whose firstColumn is 5, firstRow is 6, so columns 3 to 5 are
        // added with the default width, not hidden and without a custom width.
        if (firstRow - 1 > this.lastRow) {
            addColumns(this.lastRow + 1, firstRow - 1,
                    String.valueOf(context.getDefaultColumnWidth()),
                    "0",
                    "0",
                    null);
        }

        // A width of 2560 becomes "10.0", and any width above 0 marks the range as custom.
        addColumns(firstRow, lastRow, String.valueOf(record.width / 256f),
                record.hidden ? "1" : "0",
                record.width > 0 ? "1" : "0",
                null);
        // Remembered so that the next record's gap starts after this range.
        this.lastRow = lastRow;
    }
}
