/*
 * Holds the range start and end that ShapeRecord reads, plus the owning record.
 */
package com.quaviza.formula.ptg;

public final class ShapeAnchor {
    long rangeStart;
    long rangeEnd;
    private ShapeRecord owner;

    public ShapeAnchor(ShapeRecord shapeRecord) {
        this.owner = shapeRecord;
    }
}
