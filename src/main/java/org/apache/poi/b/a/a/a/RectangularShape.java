/*
 * Subclasses supply position and size as doubles, and from these this base class derives the
 * smallest enclosing integer box and a shallow clone.
 */
package org.apache.poi.b.a.a.a;

public abstract class RectangularShape implements Cloneable {
    protected RectangularShape() {
    }
    
    public abstract double getX();
    
    public abstract double getY();
    
    public abstract double getWidth();
    
    public abstract double getHeight();

    /**
     * Floors the top-left corner and ceils the bottom-right: x=1.5, y=2.2, width 3, height 1 give
     * (1, 2, 4, 2). A negative size yields an empty rectangle at the origin.
     */
    public org.apache.poi.b.a.a.Rectangle getBounds() {
        double width = getWidth();
        double height = getHeight();
        if (width < 0.0 || height < 0.0) {
            return new org.apache.poi.b.a.a.Rectangle();
        }
        double x = getX();
        double y = getY();
        double x1 = Math.floor(x);
        double y1 = Math.floor(y);
        double x2 = Math.ceil(x + width);
        double y2 = Math.ceil(y + height);
        return new org.apache.poi.b.a.a.Rectangle((int) x1, (int) y1, (int) (x2 - x1), (int) (y2 - y1));
    }
    
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }
}
