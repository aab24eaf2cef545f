/*
 * Reads as many ColorEntryRecord items as the header's instance field gives, in order, into a
 * list; an instance of 0 reads none.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import java.util.Vector;

/**
* Enthält einen Satz von {@link ColorEntryRecord}-Datensätzen.
*/
public final class SplitMenuColorContainer extends EscherContainer {

    public SplitMenuColorContainer() { super(0, 0xF11E); }

    @Override public final void readExtra(final Record record_) {

        for (int m = 0; m < this.header.recordInstance; m++) {
            final ColorEntryRecord colorEntry = new ColorEntryRecord();
            colorEntry.readFrom(record_);
            this.colorEntries.add(colorEntry);
            }
        }

    private Vector colorEntries = new Vector();
    }
