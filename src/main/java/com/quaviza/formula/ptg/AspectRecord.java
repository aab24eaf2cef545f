package com.quaviza.formula.ptg;

public final class AspectRecord extends EscherContainer {
    private long ratioNum;
    private long ratioDen;

    public AspectRecord() {
        super('\u0000', '\uf017');
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        ratioNum = recordBuffer.readUnsignedInt();
        ratioDen = recordBuffer.readUnsignedInt();
    }
}
