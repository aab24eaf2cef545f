package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Two index values.
 *
 */
public final class IndexPair extends RecordStructure {

    public int indexFirst;

    public int indexSecond;

    /**
     * Creates a new instance.
     *
     */
    public IndexPair() {
        super();
    }

    /**
     * Extracts data from mapped region.
     *
     * @param rec mapped region
     */
    @Override
    public final void readFrom(Record rec) {
        // Two dwords are read in order, first then second, with no range check.
        indexFirst = rec.readUnsignedByte();
        indexSecond = rec.readUnsignedByte();
    }
}
