/*
 * Reads RitEntry pairs from the body until the reader has moved dataSize past the point where the
 * body began.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import java.util.Vector;

public final class RitContainer extends EscherContainer { /* FRITContainer */

    public RitContainer() { super(0, 61720); }

    @Override public final void readExtra(final Record record_) {
        final int startPosition = record_.getPosition();
        int currentPosition = startPosition;
        // The check runs before each entry, so an entry that starts inside the range is read whole
        // even if it ends past it; a dataSize of 0 reads none.
        while (currentPosition < startPosition + this.header.dataSize) {
            final RitEntry rit = new RitEntry();
            rit.readFrom(record_);
            this.ritEntries.add(rit);
            currentPosition = record_.getPosition();
            }
        }

    private Vector ritEntries = new Vector();
    }
