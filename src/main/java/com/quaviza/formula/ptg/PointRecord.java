package com.quaviza.formula.ptg;

import com.quaviza.office.io.RecordReader;

public final class PointRecord extends Record {

    @Override public final void readFrom(final RecordReader record_) {
        this.pointX = record_.readUnsignedInt();
        this.pointY = record_.readUnsignedInt();
        }

    private long pointX;
    private long pointY;
    }
