/*
 * Captures a reported cell and its update type into arrays the caller supplies and reads
 * afterwards.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.common.CellReference;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.update.UpdateType;

final class SingleCellCaptor implements CellCallback {
    private CellReference[] cells;
    private UpdateType[] cellInfos;
    private SheetViewController owner;

    SingleCellCaptor(SheetViewController view, CellReference[] cells, UpdateType[] infos) {
        owner = view;
        this.cells = cells;
        this.cellInfos = infos;
    }

    @Override
    public final void onCellReady(CellReference ref, StyleEditRequest request) {
        // Always writes slot 0, so each array needs at least one slot and ends up holding only the
        // last cell reported.
        this.cells[0] = ref;
        this.cellInfos[0] = request.getUpdateType();
    }
}
