package com.quaviza.formula.ptg;

public final class ExtentRecord extends EscherContainer {
    private long minX;
    private long minY;
    private long maxX;
    private long maxY;
    private boolean flagged;

    public ExtentRecord() {
        super('\u0000', '\uf010');
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        int flags = recordBuffer.readWord();
        minX = recordBuffer.readUnsignedInt();
        minY = recordBuffer.readUnsignedInt();
        maxX = recordBuffer.readUnsignedInt();
        maxY = recordBuffer.readUnsignedInt();
        flagged = com.quaviza.worksheet.CellReferences.testBit(flags, 1);
    }

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
    }
}
