package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * The GUID structure.
 *
 */
public final class Guid extends RecordStructure {
    private long timeLow;
    private int timeMid;
    private int timeHigh;
    private int[] components;

    /**
     * Creates a new instance.
     *
     */
    public Guid() {
        super();

        // Eight slots are allocated because readFrom fills components[0..7]. The other constructor
        // stores its array as given.
        components = new int[8];
    }

    /**
     * Creates a new instance.
     *
     * @param tl time low
     * @param tm time mid
     * @param th time high
     * @param fixed fixed section
     */
    public Guid(long tl, int tm, int th, int[] fixed) {
        super();
        timeLow = tl;
        timeMid = tm;
        timeHigh = th;
        components = fixed;
    }

    /**
     * Extracts data from mapped region.
     *
     * @param rec mapped region
     */
    @Override
    public final void readFrom(Record rec) {
        // The fields are read in order: an unsigned int, two words, then eight dwords.
        timeLow = rec.readUnsignedInt();
        timeMid = rec.readWord();
        timeHigh = rec.readWord();
        components[0] = rec.readUnsignedByte();
        components[1] = rec.readUnsignedByte();
        components[2] = rec.readUnsignedByte();
        components[3] = rec.readUnsignedByte();
        components[4] = rec.readUnsignedByte();
        components[5] = rec.readUnsignedByte();
        components[6] = rec.readUnsignedByte();
        components[7] = rec.readUnsignedByte();
    }

    /**
     * Returns hex Guid string.
     *
     * @return string representation
     */
    public final String formatGuid() {
        // Hex digits are not zero-padded, so 0x0a prints as "a". Components 2-7 are joined without
        // separators. The cast keeps timeLow values above 0x7fffffff as eight hex digits.
        return "{" + Integer.toHexString((int) timeLow) + "-" +
        Integer.toHexString(timeMid) + "-" +
        Integer.toHexString(timeHigh) + "-" +
        Integer.toHexString(components[0]) + "-" +
        Integer.toHexString(components[1]) + "-" +
        Integer.toHexString(components[2]) +
        Integer.toHexString(components[3]) +
        Integer.toHexString(components[4]) +
        Integer.toHexString(components[5]) +
        Integer.toHexString(components[6]) +
        Integer.toHexString(components[7]);
    }

    /**
     * Compares all fields with another Guid.
     *
     * @param obj Guid to compare with
     *
     * @return true if all fields match
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // obj must be a non-null Guid; null or another type fails in the cast or the field access.
        Guid other = (Guid) obj;
        boolean result = this.timeLow == other.timeLow;

        if (!result) {
            return false;
        }

        result = this.timeMid == other.timeMid;

        if (!result) {
            return false;
        }

        result = this.timeHigh == other.timeHigh;

        if (!result) {
            return false;
        }

        // If either array is null the Guids are unequal, even when both are null. Otherwise
        // lengths and every element must match.
        if ((this.components != null) && (other.components != null)) {
            result = this.components.length == other.components.length;

            if (!result) {
                return result;
            }

            for (int i = 0; i < this.components.length; i++) {
                result = this.components[i] == other.components[i];

                if (!result) {
                    return false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }
}
