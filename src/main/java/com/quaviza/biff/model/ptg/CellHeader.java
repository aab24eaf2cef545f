package com.quaviza.biff.model.ptg;

import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.h.cache.Record;

/**
 * The row, column and XF index that start every BIFF cell record.
 */
public final class CellHeader implements Cloneable {
    private CellAddress address;
    public int xfIndex;

    public CellHeader() {
        this.address = new CellAddress();
    }

    public CellHeader(int row, int column, int xfIndex) {
        this.address = new CellAddress(row, column, true, true);
        this.xfIndex = xfIndex;
    }

    public final void readFrom(Record record) {
        int row = record.readUnsignedWord();
        int column = record.readUnsignedWord();
        this.address = new CellAddress(row, column, true, true);
        this.xfIndex = record.readUnsignedWord();
    }

    public final CellAddress getAddress() {
        return this.address;
    }

    /**
     * The copy gets its own address, so moving one does not move the other.
     */
    public final CellHeader copy() {
        return new CellHeader(this.address.row, this.address.column, this.xfIndex);
    }
}
