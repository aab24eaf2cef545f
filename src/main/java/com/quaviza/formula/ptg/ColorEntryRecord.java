/*
 * Reads four bytes as red, green, blue and a flags byte; visible comes from testing bit 3 of the
 * flags byte.
 */
package com.quaviza.formula.ptg;

public final class ColorEntryRecord extends RecordStructure {
    private int red;
    private int green;
    private int blue;
    private boolean visible;

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        red = recordBuffer.readUnsignedByte();
        green = recordBuffer.readUnsignedByte();
        blue = recordBuffer.readUnsignedByte();
        int flags = recordBuffer.readUnsignedByte();
        visible = com.quaviza.worksheet.CellReferences.testBit(flags, 3);
    }
}
