package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Record holding a code and a double value.
 *
 */
public final class CFColorRecord extends RecordStructure {
    private int code;
    private double factor;

    /**
     * Creates a new instance.
     *
     */
    public CFColorRecord() {
        super();
    }

    /**
     * Extracts data from mapped region.
     *
     * @param rec mapped region
     */
    @Override
    public final void readFrom(Record rec) {
        StringBuffer debug = new StringBuffer();
        debug.append(this.getClass().getSimpleName());
        debug.append("->");
        debug.append(rec.describe());

        // Both reads are needed to move the stream past two ints; only the second value stays in
        // code.
        code = rec.readInt();
        code = rec.readInt();

        // The factor follows the two ints in the stream.
        factor = rec.readDouble();
    }
}
