/*
 * A group-shape container that reads its children exactly as ContainerRecord does and sets the
 * default option id to 3012.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

public final class SpgrContainer extends ContainerRecord { /* SpgrContainer */

    public SpgrContainer(final int recordVersion_) {
        super(15, 61443 /* 0xF003 */, recordVersion_);
        this.defaultOptId = 3012;
        }

    @Override public final void readExtra(final Record record_) {
        super.readExtra(record_);
        }
    }
