package org.apache.poi.xls.hslf.record;

import org.apache.poi.xls.a.ai;

/**
 * A client text box (0xF00D). Its length field holds the index of the shape's text
 * (TXO record) in the sheet's list.
 */
public final class l {
    private final ai record;

    public l(ai record) {
        this.record = record;
    }

    public final int dx() {
        return record.getIndex();
    }
}
