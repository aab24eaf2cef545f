/*
 * Reads a 2-byte command code: 20 or 14 starts a nested ObjectFormulaRecord read, and any other
 * value is stepped back so the next reader sees it.
 */
package com.quaviza.formula.ptg;

public final class ClientDataRecord extends RecordStructure {
    private boolean started;
    private ObjectFormulaRecord child;

    public ClientDataRecord() {
        this.started = false;
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        int commandOpCode = recordBuffer.readWord();
        if (commandOpCode == 20 || commandOpCode == 14) {
            this.started = true;
            this.child = new ObjectFormulaRecord(false);
            this.child.readFrom(recordBuffer);
        } else {
            // Stepping back the 2 bytes leaves the buffer where it was before this call.
            recordBuffer.rewind(2);
        }
    }
}
