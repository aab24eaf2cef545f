package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class BlankPtg extends CellValueRecord
{
    /**
     * Reads this object from the specified reader.
     *
     * @param reader the data input reader to read this object from.
     */
    @Override
    public final void readFrom(Record reader)
    {
        // The whole eight-byte payload is skipped, because a blank cell holds no value.
        reader.skipBytes(8);
    }
    
    /**
     * Returns the string representation of this object.
     *
     * @return this string representation of this object.
     */
    @Override
    public final String toString()
    {
        return "";
    }
}
