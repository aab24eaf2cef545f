/*
 * Records merged cell ranges. addMerge builds an address range from the two corners, wraps it in
 * an AnchorRect, gives it the next sequence number and stores the corner rows and columns in its
 * fields.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.common.CellReference;

public final class MergedCellSheet extends MergeRegistry {

    public final void addMerge(int startRow, int startCol, int endRow, int endCol) {
        String addressRange = CellReference.toAddress(startRow, startCol) + ":" + CellReference.toAddress(endRow, endCol);
        AnchorRect m = new AnchorRect(this, addressRange);
        // Post-increment gives the first merge the current rangeCount and advances the counter for
        // the next one.
        m.sheetIndex = this.rangeCount++;
        m.endCellIndex = endRow;
        m.startCellIndex = startRow;
        // The end column goes into layerIndex and the start column into pageIndex.
        m.layerIndex = endCol;
        m.pageIndex = startCol;
        this.ranges.add(m);
    }
}
