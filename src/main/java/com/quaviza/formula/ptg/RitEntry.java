package com.quaviza.formula.ptg;

import com.quaviza.office.io.RecordReader;

public final class RitEntry extends Record {

    @Override public final void readFrom(final RecordReader record_) {
        this.ritIndexA = record_.readWord();
        this.ritIndexB = record_.readWord();
        }

    private int ritIndexA;
    private int ritIndexB;
    }
