/*
 * Defines five mode constants, 1 to 5; values() returns a copy of their array, so callers cannot
 * change the shared one.
 */
package com.quaviza.sheet;

public final class ModeConstants2
{
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;
    private static final int[] ALL_MODES = new int[]{1, 2, 3, 4, 5};

    public static int[] values() {
        return ALL_MODES.clone();
    }

    protected ModeConstants2() {
    }
}
