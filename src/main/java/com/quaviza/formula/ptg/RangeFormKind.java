/*
 * Three codes that tell CellAddress.readFrom how to decode the column word's high bits; getValues
 * hands out a copy of the array.
 */
package com.quaviza.formula.ptg;

public final class RangeFormKind {
    public static final int FORM_1 = 1;
    public static final int FORM_2 = 2;
    public static final int FORM_3 = 3;
    private static final int[] VALUES = {1, 2, 3};

    protected RangeFormKind() {
    }

    public static int[] getValues() {
        return VALUES.clone();
    }
}
