package com.quaviza.sheet;

import com.quaviza.biff.records.handler.ColumnInfoListener;
import com.quaviza.biff.records.model.ColumnInfoRecord;
import com.quaviza.excel.xml.Document;

/**
 * Turns column records into column entries, filling any skipped columns with default-width entries
 * so the written columns stay contiguous.
 */
public final class SheetRowWriter extends ColumnTable implements ColumnInfoListener {
    private int lastColumn = 0;
    private Document sheet;

    public SheetRowWriter(SheetViewController context) {
        super(context);
        if (context.getSheetModel() instanceof WorkbookReader) {
            this.sheet = (( WorkbookReader) this.context.getSheetModel()).document;
        }
    }

    @Override
    public final void onColumnInfo(final ColumnInfoRecord row) {
        // Record indexes are zero-based while the columns added here are one-based, so both ends
        // are shifted by one.
        int begin = row.firstColumn + 1;
        int end = 1 + row.lastColumn;
        int idx = row.xfIndex;
        String formatNode = null;
        // Only a cell XF has a style; otherwise null is passed as the format.
        int style = this.sheet.toExternalXf(idx);
        if (style >= 0) {
            formatNode = String.valueOf(style);
        }
        // fill the gap before this range with default-width columns
        if (begin - 1 > this.lastColumn) {
            this.addColumns(this.lastColumn + 1, begin - 1, String.valueOf(this.context.getDefaultColumnWidth()), "0", "0", null);
        }
        // Width is width / 256, so a width of 2560 gives "10.0"; the third field is "1" only
        // for a positive width.
        this.addColumns(begin, end, String.valueOf(((float) row.width) / 256f), row.hidden ? "1" : "0", (row.width > 0) ? "1"
                : "0", formatNode);
        // The next record's gap fill starts right after the highest column so far; records may
        // come in any column order.
        this.lastColumn = Math.max(this.lastColumn, end);
    }
}
