package com.quaviza.formula.ptg;

import com.quaviza.office.io.RecordReader;

public final class SolverContainer extends EscherContainer { /* SolverContainer */

    public SolverContainer() { super(15, 0xF005); }

    @Override public final void readExtra(final RecordReader record_) {
        }
    }
