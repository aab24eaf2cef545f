/*
 * Reads a flags word, two word-sized sizes and a text header, then takes value from bits of the
 * flags word and flagBit from bit 3.
 */
package com.quaviza.formula.ptg;

public final class ShapeStyleRecord extends RecordStructure {
    private int value;
    private int widthUnits;
    private int heightUnits;
    private boolean flagBit;
    private TextValue header;

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        int flags = recordBuffer.readWord();
        this.widthUnits = recordBuffer.readWord();
        this.heightUnits = recordBuffer.readWord();
        this.header = new TextValue(RecordConstants.STYLE_HEADER);
        this.header.readFrom(recordBuffer);
        this.value = com.quaviza.worksheet.CellReferences.extractBits(flags, 0, 1);
        this.flagBit = com.quaviza.worksheet.CellReferences.testBit(flags, 3);
        // One extra byte follows the text header when its getBitCount is odd, and it is skipped so
        // the next reader starts past it.
        if ((this.header.getBitCount() & 1) != 0) {
            recordBuffer.skipBytes(1);
        }
    }
}
