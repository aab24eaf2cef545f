package com.quaviza.formula.ptg;

/**
 * Styles of the textual data types.
 *
 */
public final class StyleKind {
    public static final int DIM_1;
    public static final int DIM_2;
    public static final int DIM_3;
    public static final int DIM_4;
    public static final int DIM_5;
    private static final int[] VALUES;

    static {
        // The values must stay 1..5 without gaps, because FormatMap indexes its array by value
        // minus one.
        DIM_1 = 1;
        DIM_2 = 2;
        DIM_3 = 3;
        DIM_4 = 4;
        DIM_5 = 5;
        VALUES = new int[] { DIM_1, DIM_2, DIM_3, DIM_4, DIM_5 };
    }

    /**
     * Returns a copy of all values.
     *
     * @return returns values
     */
    public static int[] values() {
        // A copy is returned, so callers cannot change VALUES.
        int[] cpy = new int[VALUES.length];
        System.arraycopy(VALUES, 0, cpy, 0, cpy.length);

        return cpy;
    }

    /**
     * cannot access default constructor.
     */
    protected StyleKind() {
    }
}
