package com.quaviza.formula.ptg;

public final class CoordinateMode {
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    private static final int[] VALUES = {1, 2};

    protected CoordinateMode() {
    }
}
