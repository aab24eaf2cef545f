package com.quaviza.cell.edit;

import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

/**
 * Future records (types 0x850 to 0x8FF) that follow the style tables and no other part reads;
 * they are kept as read, Compat12 (0x88C) excepted.
 */
public final class Extensions extends ChartElement {
    public Vector records = new Vector();

    @Override
    public final boolean readFrom(RecordReader reader) {
        int type = reader.peekNextType();
        while (type >= 0x850 && type <= 0x8FF && type != 0x88C) {
            this.records.add(reader.readRecord(type));
            type = reader.peekNextType();
        }
        return !this.records.isEmpty();
    }
}
