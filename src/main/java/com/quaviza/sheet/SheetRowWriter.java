package com.quaviza.sheet;

import com.quaviza.biff.model.SheetData;
import com.quaviza.biff.model.edit.RowWriter;
import com.quaviza.biff.model.record.ChartRow;

/**
 * Turns column records into column entries, filling any skipped columns with default-width entries
 * so the written columns stay contiguous.
 */
public final class SheetRowWriter extends ColumnTable implements RowWriter {
    private int lastColumn = 0;
    private SheetData sheet;

    public SheetRowWriter(SheetViewController context) {
        super(context);
        if (context.getSheetModel() instanceof WorkbookReader) {
            this.sheet = (( WorkbookReader) this.controller.getSheetModel()).sheet;
        }
    }

    @Override
    public final void writeRow(final ChartRow row) {
        // Record indexes are zero-based while the columns added here are one-based, so both ends
        // are shifted by one.
        int begin = row.rowIndex + 1;
        int end = 1 + row.colIndex;
        int idx = row.formatIndex;
        String formatNode = null;
        // The format is looked up only when the index exceeds formatCount; otherwise null is
        // passed as the format.
        if (idx > this.sheet.formatCount) {
            formatNode = String.valueOf(this.sheet.getFormat(row.formatIndex));
        }
        // fill the gap before this range with default-width columns
        if (begin - 1 > this.lastColumn) {
            this.addColumns(this.lastColumn + 1, begin - 1, String.valueOf(this.controller.getDefaultColumnWidth()), "0", "0", null);
        }
        // Width is rawValue / 256, so a rawValue of 2560 gives "10.0"; the third field is "1" only
        // for a positive rawValue.
        this.addColumns(begin, end, String.valueOf(((float) row.rawValue) / 256f), row.flag ? "1" : "0", (row.rawValue > 0) ? "1"
                : "0", formatNode);
        // The next record's gap fill starts right after this end column.
        this.lastColumn = end;
    }
}
