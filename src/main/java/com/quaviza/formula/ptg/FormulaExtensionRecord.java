/*
 * Reads a 32-bit header whose bits 0 to 6 become flags and whose bit 7 becomes isVolatile. It then
 * reads a CFColorRecord from the bytes that follow.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class FormulaExtensionRecord extends RecordStructure
{
    private CFColorRecord tokenList;
    private boolean isVolatile;
    private int flags;

    @Override
    public final void readFrom(Record reader)
    {
        String s;
        s = getClass().getSimpleName()+"->"+reader.describe();
        int i = (int) reader.readUnsignedInt();
        flags = CellReferences.extractBits(i, 0, 6);
        isVolatile = CellReferences.testBit(i, 7);
        tokenList = new CFColorRecord();
        tokenList.readFrom(reader);
    }
}
