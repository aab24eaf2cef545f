package org.apache.poi.b.a.a;

import java.io.Serializable;

/**
 * Integer rectangle. Its accessors widen to double for the base class.
 */
public final class e extends org.apache.poi.b.a.a.a.b implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;
    
    public e() {
        this(0, 0, 0, 0);
    }
    
    public e(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final double i() {
        return x;
    }

    public final double j() {
        return y;
    }

    public final double f() {
        return width;
    }

    public final double g() {
        return height;
    }

    /**
     * Returns an independent copy. The coordinates are already whole, so no outward rounding is
     * needed.
     */
    public final e a() {
        return new e(x, y, width, height);
    }
    
    /**
     * Other rectangle types fall back to comparing the double accessors. Hashing is inherited from
     * the base class.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof e) {
            e r = (e) obj;
            return (x == r.x) && (y == r.y) && (width == r.width) && (height == r.height);
        } else {
            return super.equals(obj);
        }
    }
    
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
    }
}
