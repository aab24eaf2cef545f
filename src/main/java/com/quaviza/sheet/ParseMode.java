/*
 * Holds four int mode constants numbered 1 to 4; the final class cannot be instantiated outside
 * its package.
 */
package com.quaviza.sheet;

final class ParseMode {
    public static final int MODE_FOUR =
            4;
    public static final int MODE_ONE =
            1;
    public static final int MODE_THREE =
            3;
    public static final int MODE_TWO =
            2;

    private static final int[] MODE_VALUES = {MODE_ONE, MODE_TWO, MODE_THREE, MODE_FOUR};

    protected ParseMode() {
        super();
    }
}
