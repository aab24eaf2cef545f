/*
 * Reads a flags value, then up to three optional parts in order (a rectangle, an offset, and a
 * final value with two shorts), each read only when enough bytes remain.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class ShapeExtraRecord extends RecordStructure {

    @Override public final void readFrom(final Record record_) {
        this.shapeFlagsValue = record_.readUnsignedInt();

        this.rectRecord = new RectL();

        // each part is read only if enough bytes are left
        boolean doOffset = record_.canRead(16);

        // If fewer than 16 bytes remain, the rectangle keeps its initial values, no offset is
        // made, and nothing more is read.
        if (doOffset) {
            this.rectRecord.left = record_.readUnsignedInt();
            this.rectRecord.top = record_.readUnsignedInt();
            this.rectRecord.right = record_.readUnsignedInt();
            this.rectRecord.bottom = record_.readUnsignedInt();
            }

        if (doOffset) {

            // The Offset exists once the rectangle is read; if fewer than 8 bytes then remain, its
            // x and y stay 0.
            this.offsetRecord = new Offset();

            doOffset = record_.canRead(8);

            if (doOffset) {
                this.offsetRecord.x = record_.readUnsignedInt();
                this.offsetRecord.y = record_.readUnsignedInt();
                }
            }

        // Reached only when both the rectangle and the offset were read; canRead(8) guards the
        // last three values.
        if (doOffset && record_.canRead(8)) {

            this.extraValue = record_.readUnsignedInt();
            this.blipIndex = record_.readShort();
            this.filter = record_.readShort();
            }
        }

    private RectL rectRecord;
    private Offset offsetRecord;
    
    private int filter;

    long shapeFlagsValue;
    long extraValue;

    int blipIndex;
    }
