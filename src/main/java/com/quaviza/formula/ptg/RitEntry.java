/*
 * Reads two words, kept as a pair of ints, with no header; RitContainer reads a sequence of them.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class RitEntry extends RecordStructure {

    @Override public final void readFrom(final Record record_) {
        this.ritIndexA = record_.readWord();
        this.ritIndexB = record_.readWord();
        }

    private int ritIndexA;
    private int ritIndexB;
    }
