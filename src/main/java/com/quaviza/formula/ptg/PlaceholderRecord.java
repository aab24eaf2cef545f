package com.quaviza.formula.ptg;

public final class PlaceholderRecord extends EscherContainer {
    public PlaceholderRecord() {
        super('\u0000', '\uf011');
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
    }
}
