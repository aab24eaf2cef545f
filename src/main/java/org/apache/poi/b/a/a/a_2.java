package org.apache.poi.b.a.a;

import java.io.Serializable;

public final class a_2 implements Serializable {
    private int value;
    private float[] f = null;
    private float[] g = null;
    private float dM = 0.0f;

    public a_2(int r, int g, int b, int a) {
        // The value is packed before validation, so components are masked first. For example,
        // r=255, g=0, b=0, a=255 packs to 0xFFFF0000.
        this.value = (a & 0xFF) << 24 | 
                    (r & 0xFF) << 16 | 
                    (g & 0xFF) << 8  | 
                    (b & 0xFF) << 0;
        boolean error = false;
        String badComponentString = "";
        // Every out-of-range component is collected before throwing, so the message can read "
        // Alpha Red".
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
    
    private a_2(int r, int g, int b) {
        this(r, g, b, 255);
    }
    
    public final int cZ() {
        return this.value;
    }

    /**
     * The packed ARGB value doubles as the hash, which matches equals comparing that value.
     */
    public final int hashCode() {
        return value;
    }

    public final boolean equals(Object obj) {
        return obj instanceof a_2 && ((a_2)obj).value == this.value;
    }
    
    public final String toString() {
        // Alpha is not printed, so colors differing only in alpha print the same.
        return getClass().getName() + "[r=" + ((value >> 16) & 0xFF) + 
                                     ",g=" + ((value >> 8) & 0xFF) + 
                                     ",b=" + (value & 0xFF) + "]";
    }
    public static final a_2 a = new a_2(255, 255, 255);
    /**
     * This is the same instance as a, not a separate white.
     */
    public static final a_2 b = a_2.a;
    public static final a_2 c;

    static {
        // the other standard colors are only constructed, not kept
        new a_2(192, 192, 192);
        new a_2(128, 128, 128);
        new a_2(64, 64, 64);
        c = new a_2(0, 0, 0);
        new a_2(255, 0, 0);
        new a_2(255, 175, 175);
        new a_2(255, 200, 0);
        new a_2(255, 255, 0);
        new a_2(0, 255, 0);
        new a_2(255, 0, 255);
        new a_2(0, 255, 255);
        new a_2(0, 0, 255);
    }
}
