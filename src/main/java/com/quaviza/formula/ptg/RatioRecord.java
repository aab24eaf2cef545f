package com.quaviza.formula.ptg;

public final class RatioRecord extends EscherContainer {
    private long scaleNum;
    private long scaleDen;

    public RatioRecord() {
        super('\u0000', '\uf014');
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        scaleNum = recordBuffer.readUnsignedInt();
        scaleDen = recordBuffer.readUnsignedInt();
    }
}
