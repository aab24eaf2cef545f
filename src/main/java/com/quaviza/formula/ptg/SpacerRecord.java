package com.quaviza.formula.ptg;

public final class SpacerRecord extends EscherContainer {
    public SpacerRecord() {
        super('\u0000', '\uf00d');
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
    }
}
