/*
 * Reads a row limit byte and a column limit word, then one cell per grid slot, each built by
 * CellValueRecord.create from a type byte and then read.
 */
package com.quaviza.formula.ptg;

import java.util.Vector;

public final class VertexGridRecord extends RecordStructure {
    private int rowLimit;
    private int colLimit;
    private Vector entries = new Vector();

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        this.rowLimit = recordBuffer.readUnsignedByte();
        this.colLimit = recordBuffer.readWord();
        // Both limits count inclusively, so rowLimit 1 and colLimit 2 give (1+1)*(2+1) = 6 cells.
        for (int i = 0; i < (this.rowLimit + 1) * (this.colLimit + 1); ++i) {
            CellValueRecord cell = CellValueRecord.create(recordBuffer.readUnsignedByte());
            cell.readFrom(recordBuffer);
            this.entries.add(cell);
        }
    }
}
