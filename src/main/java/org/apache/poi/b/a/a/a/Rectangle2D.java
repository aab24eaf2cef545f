/*
 * Gives every rectangle built on the four abstract getters value-based equality and a hash that
 * mixes the bit patterns of x, y, width and height, so equal rectangles hash alike.
 */
package org.apache.poi.b.a.a.a;

public abstract class Rectangle2D extends RectangularShape {
    protected Rectangle2D() {
    }
    
    public int hashCode() {
        long bits = Double.doubleToLongBits(getX());
        bits += Double.doubleToLongBits(getY()) * 37L;
        bits += Double.doubleToLongBits(getWidth()) * 43L;
        bits += Double.doubleToLongBits(getHeight()) * 47L;
        // The 64-bit sum is folded to an int by XOR of its two halves.
        return (((int) bits) ^ ((int) (bits >> 32)));
    }
    
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Rectangle2D) {
            Rectangle2D rect = (Rectangle2D) obj;
            return (getX() == rect.getX()) && (getY() == rect.getY()) && (getWidth() == rect.getWidth())
                    && (getHeight() == rect.getHeight());
        }
        return false;
    }
}
