package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Range of rows with uniform heights.
 *
 */
public final class RowSpan extends RecordStructure {
    /**
     * Index of first row in span.
     */
    public int index;

    /**
     * Column width for all rows.
     */
    public short width;

    /**
     * Height of each row in span.
     */
    public short height;

    /**
     * Creates a new instance.
     *
     */
    public RowSpan() {
        super();
    }

    /**
     * Extracts data from mapped region.
     *
     * @param rec mapped region
     */
    @Override
    public final void readFrom(Record rec) {
        // The three fields need six bytes together. With fewer available nothing is read and the
        // fields keep their earlier values.
        if (!rec.hasAvailable(6)) {
            return;
        }

        index = rec.readWord();

        // read column width
        width = rec.readShort();

        // read row height
        height = rec.readShort();
    }
}
