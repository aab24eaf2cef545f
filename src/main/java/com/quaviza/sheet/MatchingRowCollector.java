package com.quaviza.sheet;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Adds getStyleId for each cell whose non-empty text contains the key, using case-sensitive
 * substring matching and skipping hidden columns. A row with several matches adds several entries.
 */
final class MatchingRowCollector
        implements RowMatchCallback {

    private SheetRowBlock block;
    private SheetRenderer filter;
    private SearchState context;
    private ArrayList matchedRowIds;

    MatchingRowCollector(SheetRowBlock block, SheetRenderer renderer,
            SearchState context, ArrayList matchedRowIds) {
        this.block = block;
        this.filter = renderer;
        this.context = context;
        this.matchedRowIds = matchedRowIds;
    }

    @Override
    public final void onMatchRow(CellNode callback) {
        if (this.filter.isColumnHidden(callback.getStyleId())) {
            return;
        }
        String cellText = this.filter.getCellText(this.filter.getSheet(), callback, null);
        if (!TextUtils.isEmpty(cellText)) {
            if (cellText.indexOf(this.context.key) >= 0) {
                this.matchedRowIds.add(callback.getStyleId());
            }
        }
    }

}
