/*
 * Reads the body of a shape record: a 32-bit shape id, then a 32-bit flag word whose low twelve
 * bits become the group, child, patriarch, deleted, OLE, master, flip, connector, anchor,
 * background and shape-type flags. The shape type itself is not in the body but taken from the
 * header's instance field. The constructor fixes the superclass values and defaultOptId.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class FspRecord extends EscherContainer { /* FSP */

    public FspRecord() {
        super(2, 0xF00A);
        this.defaultOptId = 3024;
        }

    @Override public final void readExtra(final Record record_) {
        // The id is read unsigned, so it is kept in a long to hold values above the int range.
        this.shapeId = record_.readUnsignedInt();

        // Bits 12 and up of this word are not read.
        final long bitflags = record_.readUnsignedInt();

        this.group = CellReferences.testLongBit(bitflags, 0);
        this.child = CellReferences.testLongBit(bitflags, 1);
        this.patriarch = CellReferences.testLongBit(bitflags, 2);
        this.deleted = CellReferences.testLongBit(bitflags, 3);
        this.oleShape = CellReferences.testLongBit(bitflags, 4);

        this.haveMaster = CellReferences.testLongBit(bitflags, 5);
        this.flipH = CellReferences.testLongBit(bitflags, 6);
        this.flipV = CellReferences.testLongBit(bitflags, 7);
        this.connector = CellReferences.testLongBit(bitflags, 8);

        this.haveAnchor = CellReferences.testLongBit(bitflags, 9);
        this.background = CellReferences.testLongBit(bitflags, 10);
        this.haveShapeType = CellReferences.testLongBit(bitflags, 11);

        // The type comes from the header's instance field, so the header must be set before this
        // runs.
        this.shapeType = this.header.recordInstance;
        }

    private boolean deleted;

    private int shapeType;
    private long shapeId;

    private boolean group;
    private boolean child;
    private boolean patriarch;
    private boolean oleShape;
    private boolean haveMaster;
    private boolean flipH;
    private boolean flipV;
    private boolean connector;
    private boolean haveAnchor;
    private boolean background;
    private boolean haveShapeType;
    }
