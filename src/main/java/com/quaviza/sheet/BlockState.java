/*
 * Integer block states: STATE_INIT at creation, then STATE_PARSED once SheetRowBlock finishes
 * parsing.
 */
package com.quaviza.sheet;

final class BlockState {

    private static int stateCounter = 3;
    public static final int STATE_INIT = 1;
    public static final int STATE_PARSED = 2;
    private static final int[] STATE_VALUES = {STATE_INIT, STATE_PARSED, stateCounter};

    protected BlockState() {
    }

}
