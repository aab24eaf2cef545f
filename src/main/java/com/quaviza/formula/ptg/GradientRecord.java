package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * XFPropGradient: linear (0) or path (1) gradient, its angle and the fill-to rectangle.
 */
public final class GradientRecord extends RecordStructure {
    public long gradientType;
    public double degree;
    public double left;
    public double right;
    public double top;
    public double bottom;

    @Override
    public final void readFrom(Record record) {
        this.gradientType = record.readUnsignedInt();
        this.degree = record.readDouble();
        this.left = record.readDouble();
        this.right = record.readDouble();
        this.top = record.readDouble();
        this.bottom = record.readDouble();
    }
}
