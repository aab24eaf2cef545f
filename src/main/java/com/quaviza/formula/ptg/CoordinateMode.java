package com.quaviza.formula.ptg;

/**
 * How CellAddress reads a row or column: as an unsigned word (readWord) or a signed one
 * (readShort, for offsets relative to the formula's cell).
 */
public final class CoordinateMode {
    public static final int UNSIGNED_WORD = 1;
    public static final int SIGNED_WORD = 2;
    private static final int[] VALUES = {1, 2};

    protected CoordinateMode() {
    }
}
