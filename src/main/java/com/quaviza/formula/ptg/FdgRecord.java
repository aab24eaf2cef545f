/*
 * Reads a drawing record body after the header: a drawing id followed by a shape count, each as an
 * unsigned int.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class FdgRecord extends EscherContainer {

    public FdgRecord() { super(0, 0xF008); }

    @Override public final void readExtra(final Record record_) {
        this.drawingId = record_.readUnsignedInt();
        this.shapeCount = record_.readUnsignedInt();
        }

    private long drawingId;

    private long shapeCount;
    }
