/*
 * Reads a drawing group body: a maximum shape id, a stored count, a drawing count and a shape
 * total, followed by point pairs.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import java.util.Vector;

public final class FdggBlockRecord extends EscherContainer {

    public FdggBlockRecord() { super(0, 61446); }

    @Override public final void readExtra(final Record record_) {
        this.maxShapeId = record_.readUnsignedInt();

        // The stored count is one more than the number of pairs that follow. A stored 3 reads two
        // PointRecord pairs, and a stored 0 or 1 reads none.
        final long drawingCountP1 = record_.readUnsignedInt();
        this.drawingCount = record_.readUnsignedInt();
        this.shapeCountTotal = record_.readUnsignedInt();

        for (int drawingIndex = 0; drawingIndex < drawingCountP1 - 1; drawingIndex++) {
            final PointRecord fdg = new PointRecord();
            fdg.readFrom(record_);
            this.drawings.add(fdg);
            }
        }

    private long maxShapeId;

    private long drawingCount;

    private long shapeCountTotal;

    private Vector drawings = new Vector();
    }
