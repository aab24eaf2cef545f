/*
 * Reads a token count from the low bits of the first word, skips four bytes when enough data
 * remains, and reads that many tokens only when the count is positive.
 */
package com.quaviza.formula.ptg;

public final class TextBodyRecord extends FormulaRecord {
    public TextBodyRecord() {
        super(new CellAddress());
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        this.formulaFlags = com.quaviza.worksheet.CellReferences.extractBits(recordBuffer.readWord(), 0, 14);
        // The four bytes are skipped only when more than four bytes of data lie past the current
        // position.
        if (recordBuffer.getPosition() + 4 < recordBuffer.getDataSize()) {
            recordBuffer.skipBytes(4);
        }
        if (this.formulaFlags > 0) {
            this.tokenList.readTokens(recordBuffer, this.formulaFlags);
        }
    }
}
