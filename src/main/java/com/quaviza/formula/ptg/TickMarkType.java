/*
 * Holds five tick codes, 1 to 5, of which only 2, 4 and 5 are public constants; getValues returns
 * a fresh copy of all five.
 */
package com.quaviza.formula.ptg;

public final class TickMarkType {
    private static int TICK_1 = 1;
    public static final int TICK_2 = 2;
    private static int TICK_3 = 3;
    public static final int TICK_4 = 4;
    public static final int TICK_5 = 5;
    private static final int[] VALUES = {1, 2, 3, 4, 5};

    protected TickMarkType() {
    }

    public static int[] getValues() {
        return VALUES.clone();
    }
}
