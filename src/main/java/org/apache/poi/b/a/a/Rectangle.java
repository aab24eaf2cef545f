/*
 * Integer rectangle whose public x, y, width and height feed the double getters of the shape
 * hierarchy. Its getBounds returns a plain copy instead of the rounded box that RectangularShape
 * computes.
 */
package org.apache.poi.b.a.a;

import java.io.Serializable;

public final class Rectangle extends org.apache.poi.b.a.a.a.Rectangle2D implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;
    
    public Rectangle() {
        this(0, 0, 0, 0);
    }
    
    public Rectangle(int x, int y, int width, int height) {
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

    public final Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }
    
    /**
     * Another Rectangle is compared field by field as ints, and any other object falls back to
     * Rectangle2D's comparison of doubles, which keeps equals consistent with the inherited
     * hashCode.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof Rectangle) {
            Rectangle r = (Rectangle) obj;
            return (x == r.x) && (y == r.y) && (width == r.width) && (height == r.height);
        } else {
            return super.equals(obj);
        }
    }
    
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
    }
}
