package com.quaviza.formula.ptg;

public final class FillPatternType {
    public static final int PATTERN_1 = 1;
    public static final int PATTERN_2 = 2;
    public static final int PATTERN_3 = 3;
    public static final int PATTERN_4 = 4;
    public static final int PATTERN_5 = 5;
    public static final int PATTERN_6 = 6;
    public static final int PATTERN_7 = 7;
    public static final int PATTERN_8 = 8;
    private static final int[] VALUES = {PATTERN_1, PATTERN_2, PATTERN_3, PATTERN_4, PATTERN_5, PATTERN_6, PATTERN_7, PATTERN_8};

    protected FillPatternType() {
    }
}
