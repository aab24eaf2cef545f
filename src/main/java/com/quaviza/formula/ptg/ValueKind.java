package com.quaviza.formula.ptg;

/**
 * Holds integer read to 3 different data types.
 * <p>
 * * values: integer, short, and long.
 *
 */
public final class ValueKind {
    public static final int KIND_INT;
    public static final int KIND_SHORT;
    public static final int KIND_LONG;
    private static final int[] VALUES;

    static {
        // TypedValue.readFrom compares its kind with these three values to choose how many bytes
        // to read.
        KIND_INT = 1;
        KIND_SHORT = 2;
        KIND_LONG = 3;
        VALUES = new int[] { KIND_INT, KIND_SHORT, KIND_LONG };
    }

    /**
     * cannot access default constructor.
     */
    protected ValueKind() {
    }
}
