/*
 * Lays out rows one below another at the sheet's default row height, recording each row's position
 * in the block and the first and last row ids added.
 */
package com.quaviza.sheet;

import java.util.ArrayList;
import java.util.Iterator;

public final class DefaultSheetLayout extends SheetRowBlock {

    public DefaultSheetLayout(SheetViewController context) {
        super(context, 0, null, null);
    }

    /**
     * Each row starts where the previous one ended: with a default height of 20 and a bottom of 0,
     * the first row spans 0 to 20 and the next 20 to 40. firstRowId is taken only while it is not
     * positive. cells may be null or empty.
     */
    public final void addRow(int rowIndex, ArrayList cells) {
        if(this.firstRowId <= 0) {
            this.firstRowId = rowIndex;
        }

        float height = this.sheet.getDefaultRowHeight();
        float top = this.bottom;
        this.bottom += height;
        RowData r = new RowData(this.sheet, rowIndex, top, this.bottom, height, null, false, null, -1);
        r.setBlock(this);
        if(cells != null && !cells.isEmpty()) {
            Iterator cellIterator = cells.iterator();

            while(cellIterator.hasNext()) {
                CellNode c = (CellNode)cellIterator.next();
                r.addCell(c);
            }
        }
        r.finish();
        this.rows.add(r);
        this.rowIndexById.put(rowIndex, this.rows.size() - 1);
        this.lastRowId  = rowIndex;
    }
}
