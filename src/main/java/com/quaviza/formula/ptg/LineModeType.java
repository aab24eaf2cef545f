/*
 * Two integer codes, 1 and 2; getValues returns a copy so callers cannot change the shared array.
 */
package com.quaviza.formula.ptg;

final class LineModeType {
    public static final int LINE_1 = 1;
    public static final int LINE_2 = 2;
    private static final int[] VALUES = {1, 2};

    protected LineModeType() {
    }

    public static int[] getValues() {
        return VALUES.clone();
    }
}
