/*
 * Holds three int phase constants numbered 1 to 3; the final class cannot be instantiated outside
 * its package.
 */
package com.quaviza.sheet;

final class LoadMode {
    public static final int PHASE_ONE =
            1;
    public static final int PHASE_THREE =
            3;
    public static final int PHASE_TWO =
            2;

    private static final int[] PHASE_VALUES = {PHASE_ONE, PHASE_TWO, PHASE_THREE};

    protected LoadMode() {
        super();
    }
}
