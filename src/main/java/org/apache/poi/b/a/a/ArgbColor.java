/*
 * Holds a color as one packed int, with alpha in the top byte, then red, green and blue, and uses
 * that int for equality and hashing. The constructor rejects out-of-range components, and class
 * initialization builds the shared WHITE and BLACK constants.
 */
package org.apache.poi.b.a.a;

import java.io.Serializable;

public final class ArgbColor implements Serializable {
    private int value;
    private float[] f = null;
    private float[] g = null;
    private float dM = 0.0f;

    /**
     * Components are masked and packed before they are checked, so bad input never yields an
     * object. Each bad component is added to the message in alpha, red, green, blue order; for
     * example, r=300 and b=-1 give "...range: Red Blue".
     */
    public ArgbColor(int r, int g, int b, int a) {
        this.value = (a & 0xFF) << 24 | 
                    (r & 0xFF) << 16 | 
                    (g & 0xFF) << 8  | 
                    (b & 0xFF) << 0;
        boolean error = false;
        String badComponentString = "";
        if ( a < 0 || a > 255) {
            error = true;
            badComponentString = badComponentString + " Alpha";
        }
        if ( r < 0 || r > 255) {
            error = true;
            badComponentString = badComponentString + " Red";
        }
        if ( g < 0 || g > 255) {
            error = true;
            badComponentString = badComponentString + " Green";
        }
        if ( b < 0 || b > 255) {
            error = true;
            badComponentString = badComponentString + " Blue";
        }
        if (error) {
            throw new IllegalArgumentException(
                    "Color parameter outside of expected range:"
                    + badComponentString);
        }
    }
    
    /**
     * Fully opaque shortcut, used only by the constants below.
     */
    private ArgbColor(int r, int g, int b) {
        this(r, g, b, 255);
    }
    
    public final int getArgb() {
        return this.value;
    }

    public final int hashCode() {
        return value;
    }

    /**
     * Colors are equal only when all four packed bytes match, so the same RGB with a different
     * alpha is a different color.
     */
    public final boolean equals(Object obj) {
        return obj instanceof ArgbColor && ((ArgbColor)obj).value == this.value;
    }
    
    /**
     * Alpha is not printed, so colors that differ only in alpha print the same text.
     */
    public final String toString() {
        return getClass().getName() + "[r=" + ((value >> 16) & 0xFF) + 
                                     ",g=" + ((value >> 8) & 0xFF) + 
                                     ",b=" + (value & 0xFF) + "]";
    }
    public static final ArgbColor WHITE = new ArgbColor(255, 255, 255);
    /**
     * This is the same instance as WHITE, not a separate white.
     */
    public static final ArgbColor white = ArgbColor.WHITE;
    /**
     * BLACK is assigned in the static block, which runs after WHITE and white are set because
     * static initializers run in textual order.
     */
    public static final ArgbColor BLACK;

    static {
        // the other standard colors are only constructed, not kept
        new ArgbColor(192, 192, 192);
        new ArgbColor(128, 128, 128);
        new ArgbColor(64, 64, 64);
        BLACK = new ArgbColor(0, 0, 0);
        new ArgbColor(255, 0, 0);
        new ArgbColor(255, 175, 175);
        new ArgbColor(255, 200, 0);
        new ArgbColor(255, 255, 0);
        new ArgbColor(0, 255, 0);
        new ArgbColor(255, 0, 255);
        new ArgbColor(0, 255, 255);
        new ArgbColor(0, 0, 255);
    }
}
