package com.quaviza.formula.ptg;

public final class ClientBoundsRecord extends EscherContainer {
    private long left;
    private long top;
    private long right;
    private long bottom;
    private int remTop;
    private int remLeft;
    private int remBottom;
    private int leftFraction;

    public ClientBoundsRecord() {
        super('\u0000', '\uf00f');
        defaultOptId = 3017;
        remTop = 0;
        remLeft = 0;
        remBottom = 0;
        leftFraction = 0;
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        left = recordBuffer.readUnsignedInt();
        top = recordBuffer.readUnsignedInt();
        right = recordBuffer.readUnsignedInt();
        bottom = recordBuffer.readUnsignedInt();
        leftFraction = (int) Math.min(left, right);
        remLeft = (int) Math.min(left, right) - leftFraction;
        remBottom = (int) Math.min(top, bottom);
        remTop = (int) Math.min(top, bottom) - remBottom;
    }
}
