/*
 * Reads an x and a y coordinate as two unsigned ints, with no header; FdggBlockRecord reads its
 * trailing entries with it.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class PointRecord extends RecordStructure {

    @Override public final void readFrom(final Record record_) {
        this.pointX = record_.readUnsignedInt();
        this.pointY = record_.readUnsignedInt();
        }

    private long pointX;
    private long pointY;
    }
