/*
 * Holds a rectangle as four double values that the accessors return unchanged, so Rectangle2D's
 * equality, hashing and rounded integer bounds all work from these exact values.
 */
package org.apache.poi.b.a.a.a;

import java.io.Serializable;

public final class DoubleRectangle extends Rectangle2D implements Serializable {
    private double x;
    private double y;
    private double width;
    private double height;

    /**
     * All four values start at 0.0.
     */
    public DoubleRectangle() {
    }
    
    public DoubleRectangle(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public final double getWidth() {
        return width;
    }

    public final double getHeight() {
        return height;
    }
    
    /**
     * Labels the size w and h, unlike the integer Rectangle, whose string spells out width and
     * height.
     */
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "]";
    }
}
