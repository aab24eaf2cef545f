/*
 * Reads only the header and leaves the body unread, so the reader stays just past the header.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class SolverContainer extends EscherContainer { /* SolverContainer */

    public SolverContainer() { super(15, 0xF005); }

    @Override public final void readExtra(final Record record_) {
        }
    }
