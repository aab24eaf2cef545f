package com.quaviza.formula.ptg;

public final class PointUnitRecord extends EscherContainer {
    private int xUnits;
    private int yUnits;

    public PointUnitRecord() {
        super('\u0000', '\uf010');
        defaultOptId = 3015;
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        xUnits = recordBuffer.readInt();
        yUnits = recordBuffer.readInt();
    }
}
