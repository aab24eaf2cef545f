package org.apache.poi.b.a.a.a;

import java.io.Serializable;

public final class DoubleRectangle extends Rectangle2D implements Serializable {
    /**
     * ah holds the width and ai the height, as the constructor and f() and g() show.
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
    
    public final double i() {
        return x;
    }

    public final double j() {
        return y;
    }

    public final double f() {
        return ah;
    }

    public final double g() {
        return ai;
    }
    
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",w=" + ah + ",h=" + ai + "]";
    }
}
