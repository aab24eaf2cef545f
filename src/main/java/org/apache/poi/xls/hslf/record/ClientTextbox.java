package org.apache.poi.xls.hslf.record;

import org.apache.poi.xls.a.ClientTextboxRecord;

/**
 * A client text box (0xF00D). Its length field holds the index of the shape's text
 * (TXO record) in the sheet's list.
 */
public final class ClientTextbox {
    private final ClientTextboxRecord record;

    public ClientTextbox(ClientTextboxRecord record) {
        this.record = record;
    }

    public final int getTextIndex() {
        return record.getIndex();
    }
}
