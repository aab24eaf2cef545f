package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * XFPropColor: a flag byte (bit 0 RGBA valid, bits 1-7 the colour type), the index or theme value,
 * the tint and the RGBA value.
 */
public final class FullColor extends RecordStructure {
    public boolean validRgba;
    public int colorType;
    public int colorValue;
    public double tint;
    public ColorRecord value = new DefaultColorRecord();

    @Override
    public final void readFrom(Record record) {
        int flags = record.readUnsignedByte();
        this.validRgba = CellReferences.testBit(flags, 0);
        this.colorType = flags >> 1;
        this.colorValue = record.readUnsignedByte();
        this.tint = record.readShort() / 32767.0;
        this.value.readFrom(record);
    }
}
