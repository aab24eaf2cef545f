/*
 * Integer constants 1 to 4 for ErrorRef's kinds. values returns a clone, so changes made by a
 * caller never reach the static array.
 */
package com.quaviza.formula.ptg;

final class ErrorRefType {
    public static final int TYPE_CACHE;
    public static final int TYPE_ELF_RADICAL;
    public static final int TYPE_NONE;
    public static final int TYPE_UNDEFINED_NAME;
    private static final int[] VALUES;

    public static int[] values() {
        return VALUES.clone();
    }

    protected ErrorRefType() {
    }

    static {
        TYPE_NONE = 1;
        TYPE_CACHE = 2;
        TYPE_ELF_RADICAL = 3;
        TYPE_UNDEFINED_NAME = 4;
        VALUES = new int[]{1, 2, 3, 4};
    }
}
