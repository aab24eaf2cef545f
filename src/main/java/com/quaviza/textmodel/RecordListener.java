package com.quaviza.textmodel;

import com.quaviza.excel.biff.record.FontRecord;

/**
 * A BIFF stream that drawing records are read from in place: its bytes, the step that makes a
 * record body readable (decrypting it), and the workbook palette.
 */
public abstract class RecordListener {
    public byte[] data;

    /**
     * Makes length bytes from start readable; the first skip bytes are stored in plain text.
     */
    public abstract void prepareRange(int start, int length, int skip);

    /**
     * Palette colour index as 0xAARRGGBB.
     */
    public abstract int getColor(int index);

    /**
     * The workbook FONT record a FontIndex names, null for an index with none.
     */
    public abstract FontRecord getFontRecord(int index);
}
