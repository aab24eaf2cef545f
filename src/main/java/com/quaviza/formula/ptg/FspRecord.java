package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class FspRecord extends EscherContainer { /* FSP */

    public FspRecord() {
        super(2, 0xF00A);
        this.defaultOptId = 3024;
        }

    @Override public final void readExtra(final Record record_) {
        this.shapeId = record_.readUnsignedInt();

        final long bitflags = record_.readUnsignedInt();

        this.flagBit0 = CellReferences.testLongBit(bitflags, 0);
        this.flagBit1 = CellReferences.testLongBit(bitflags, 1);
        this.flagBit2 = CellReferences.testLongBit(bitflags, 2);
        this.groupFlag = CellReferences.testLongBit(bitflags, 3);
        this.flagBit4 = CellReferences.testLongBit(bitflags, 4);

        this.flagBit5 = CellReferences.testLongBit(bitflags, 5);
        this.flagBit6 = CellReferences.testLongBit(bitflags, 6);
        this.flagBit7 = CellReferences.testLongBit(bitflags, 7);
        this.flagBit8 = CellReferences.testLongBit(bitflags, 8);

        this.flagBit9 = CellReferences.testLongBit(bitflags, 9);
        this.flagBit10 = CellReferences.testLongBit(bitflags, 10);
        this.flagBit11 = CellReferences.testLongBit(bitflags, 11);

        this.shapeType = this.header.recordInstance;
        }

    private boolean groupFlag;

    private int shapeType;
    private long shapeId;

    private boolean flagBit0;
    private boolean flagBit1;
    private boolean flagBit2;
    private boolean flagBit4;
    private boolean flagBit5;
    private boolean flagBit6;
    private boolean flagBit7;
    private boolean flagBit8;
    private boolean flagBit9;
    private boolean flagBit10;
    private boolean flagBit11;
    }
