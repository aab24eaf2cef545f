/*
 * Defines the level numbers 1, 2 and 3 and keeps them in a private array; the protected
 * constructor limits who can create instances.
 */
package com.quaviza.render2;

public final class LevelConstants {

    public final static int FIRST_LEVEL = 1;

    public static final int SECOND_LEVEL = 2;

    public static final int THIRD_LEVEL = 3;

    private static final int[] LEVELS = new int[]{ FIRST_LEVEL, SECOND_LEVEL, THIRD_LEVEL };

    protected LevelConstants() {}
}
