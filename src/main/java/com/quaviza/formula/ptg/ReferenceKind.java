/*
 * Four codes for the CellAddress(int) constructor, which maps each one to a row mode, a column
 * mode and a decoding form.
 */
package com.quaviza.formula.ptg;

public final class ReferenceKind {
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    private static final int[] VALUES = {1, 2, 3, 4};

    protected ReferenceKind() {
    }
}
