package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Describes an RK compressed IEEE-754 floating-point number.
 * <p>
 * An RK value consists of a 30-bit part of the number and of two flags. The value is either encoded
 * as an integer value or as the most significant 30 bits of a 64-bit IEEE floating-point value.
 */
public final class RkNumberValue extends RecordStructure implements Cloneable
{
    public NumericValue number;
    public int xfIndex;

    /**
     * Creates a copy of this object.
     *
     * @return a clone of this.
     * @throws CloneNotSupportedException thrown if this instance can't be copied.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    public final RkNumberValue copy() throws CloneNotSupportedException
    {
        RkNumberValue clone = (RkNumberValue) super.clone();
        // number must already be set by readFrom. The copy gets its own NumericValue.
        clone.number = number.copy();
        return clone;
    }

    @Override
    public final void readFrom(Record reader)
    {
        xfIndex = reader.readWord();
        number = new NumericValue();
        NumericValue value = number;
        long rk = reader.readInt();
        // bit 0: value is divided by 100; bit 1: value is an integer
        boolean multiplied = (rk & 1L) == 1L;
        boolean binary = (rk & 2L) == 2L;
        // The arithmetic shift keeps the sign. Stored -14, which is (-4<<2)|2, gives -4.
        rk >>= 2;
        if (binary)
            value.value = rk;
        else
        {
            // The 30 kept bits become the top of the double. Stored 0x3FF00000 gives 1.0.
            value.value = Double.longBitsToDouble(rk << 34);
        }
        // Stored 403 (integer flag and bit 0) gives 100 and then 1.0.
        if (multiplied)
            value.value /= 100.0;
    }
}
