package org.apache.poi.b.a.a.a;

import java.io.Serializable;

public final class DoubleRectangle extends Rectangle2D implements Serializable {
    /**
     * ah holds the width and ai the height, as the constructor and getWidth() and getHeight() show.
     */
    private double x;
    private double y;
    private double ah;
    private double ai;

    /**
     * All four values start at 0.0.
     */
    public DoubleRectangle() {
    }
    
    public DoubleRectangle(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.ah = width;
        this.ai = height;
    }
    
    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public final double getWidth() {
        return ah;
    }

    public final double getHeight() {
        return ai;
    }
    
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",w=" + ah + ",h=" + ai + "]";
    }
}
