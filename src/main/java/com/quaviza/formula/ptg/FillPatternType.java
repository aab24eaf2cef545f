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
    /** Area layouts read by CellRangePair: rows and flagged columns as words (RgceArea, RgceAreaRel). */
    public static final int AREA = PATTERN_1;
    public static final int AREA_RELATIVE = PATTERN_2;
    /** Word rows and byte columns without flags (RefU). */
    public static final int CELL_REF = PATTERN_3;
    public static final int HEADER = PATTERN_3;
    public static final int SERIES_REF = PATTERN_3;
    /** Four words without flags (Ref8U). */
    public static final int DEFAULT_PATTERN = PATTERN_4;
    private static final int[] VALUES = {PATTERN_1, PATTERN_2, PATTERN_3, PATTERN_4, PATTERN_5, PATTERN_6, PATTERN_7, PATTERN_8};

    protected FillPatternType() {
    }
}
