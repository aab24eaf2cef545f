/*
 * Reads a length-prefixed formula block: a length word, then, when it is non-zero, a text body,
 * and an embed-info record when the extended flag was passed and the body has a string token.
 * Whatever the declared length still covers is then skipped.
 */
package com.quaviza.formula.ptg;

public final class ObjectFormulaRecord extends RecordStructure {
    TextBodyRecord textData;
    private EmbedInfoRecord extraData;
    private boolean extendedFlag;
    private boolean present;
    private boolean extraRead;

    public ObjectFormulaRecord(boolean bl) {
        this.extendedFlag = bl;
        this.present = false;
        this.extraRead = false;
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        int bodyLength;
        int expectedLength = recordBuffer.readWord();
        // The position after the length word is the start that consumed bytes are measured from.
        bodyLength = recordBuffer.getPosition();
        if (expectedLength != 0) {
            this.present = true;
            this.textData = new TextBodyRecord();
            this.textData.readFrom(recordBuffer);
            if (this.extendedFlag && this.textData.hasStringToken()) {
                this.extraData = new EmbedInfoRecord();
                this.extraData.readFrom(recordBuffer);
                this.extraRead = true;
            }
        }
        // With a declared length of 20 and 14 bytes read, 6 bytes remain to be skipped.
        int finalLength = expectedLength - (recordBuffer.getPosition() - bodyLength);
        // The skip is done only when it stays within the record's data size.
        if (finalLength != 0 && !(recordBuffer.getPosition() + finalLength > recordBuffer.getDataSize())) {
            recordBuffer.skipBytes(finalLength);
        }
    }
}
