/*
 * Reads a group's bounds as four unsigned ints (left, top, right, bottom) and derives the child
 * offset from the smaller coordinate on each axis.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class GroupShapeRecord extends EscherContainer { /* FSPGR */

    public GroupShapeRecord() {
        super(1, 0xF009);
        this.defaultOptId = 3025;
        }

    @Override public final void readExtra(final Record record_) {
        this.boundsLeft = record_.readUnsignedInt();
        this.boundsTop = record_.readUnsignedInt();
        this.boundsRight = record_.readUnsignedInt();
        this.boundsBottom = record_.readUnsignedInt();

        // Math.min on the raw longs still picks the lesser edge when the bounds are reversed; for
        // example, left 500 and right 200 give an offset of 200.
        this.chOffsetX = (int)Math.min(this.boundsLeft, this.boundsRight);
        // For bounds up to Integer.MAX_VALUE the cast loses nothing, so the difference, and with
        // it the fraction, is 0.
        this.chOffsetXFraction = (int)( Math.min(this.boundsLeft, this.boundsRight) - this.chOffsetX);

        this.chOffsetY = (int)Math.min(this.boundsTop, this.boundsBottom);
        this.chOffsetYFraction = (int)( Math.min(this.boundsTop, this.boundsBottom) - this.chOffsetY);
        }

    private long boundsLeft;
    private long boundsTop;
    private long boundsRight;
    private long boundsBottom;

    private int chOffsetX;

    private int chOffsetXFraction;

    private int chOffsetY;

    private int chOffsetYFraction;
    }
