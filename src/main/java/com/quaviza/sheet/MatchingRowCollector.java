package com.quaviza.sheet;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Adds getColumnIndex for each cell whose non-empty text contains the key, using case-sensitive
 * substring matching and skipping hidden columns. A row with several matches adds several entries.
 */
final class MatchingRowCollector
        implements RowMatchCallback {

    private SheetRowBlock block;
    private SheetRenderer renderer;
    private SearchState context;
    private ArrayList matchedColumns;

    MatchingRowCollector(SheetRowBlock block, SheetRenderer renderer,
            SearchState context, ArrayList matchedColumns) {
        this.block = block;
        this.renderer = renderer;
        this.context = context;
        this.matchedColumns = matchedColumns;
    }

    @Override
    public final void onMatchRow(CellNode cell) {
        if (this.renderer.isColumnHidden(cell.getColumnIndex())) {
            return;
        }
        String cellText = this.renderer.getCellText(this.renderer.getSheet(), cell, null);
        if (!TextUtils.isEmpty(cellText)) {
            if (cellText.indexOf(this.context.key) >= 0) {
                this.matchedColumns.add(cell.getColumnIndex());
            }
        }
    }

}
