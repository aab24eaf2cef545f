/*
 * Mutable pair of integer width and height, set by the constructor and read or changed directly.
 */
package org.apache.poi.b.a.a;

/**
 * Integer width and height.
 */
public final class Dimension {
    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
