/*
 * Reads one area coordinate from a record. It reads a kind byte first, and then either a word
 * index or a text reference, depending on that kind.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * One coordinate of an area: kind 0 holds an index, kind 1 a text reference.
 */
public final class AreaCoordinate extends RecordStructure
{
    private int kind;
    private int index;
    private TextValue reference = null;

    @Override
    public final void readFrom(Record reader)
    {
        kind = reader.readByte();
        switch (kind)
        {
            case 0:
                index = reader.readWord();
                break;
            case 1:
                reference = new TextValue(RecordConstants.DEFAULT_TEXT_TYPE);
                reference.readFrom(reader);
                break;
            // Any other kind reads nothing more, so index stays 0 and reference stays null.
            default:
                break;
        }
    }
}
