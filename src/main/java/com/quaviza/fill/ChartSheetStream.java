package com.quaviza.fill;

/**
 * A chart sheet substream of a BIFF workbook, known by its sheet id and the offset of its BOF in
 * the workbook stream. It has no rows.
 */
public abstract class ChartSheetStream {
    protected int sheetId;
    protected int offset;
    protected int rowCount = 0;

    public ChartSheetStream(int sheetId, int offset) {
        this.sheetId = sheetId;
        this.offset = offset;
    }
}
