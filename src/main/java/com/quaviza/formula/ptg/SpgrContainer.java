package com.quaviza.formula.ptg;

import com.quaviza.office.io.RecordReader;

public final class SpgrContainer extends ContainerRecord { /* SpgrContainer */

    public SpgrContainer(final int recordVersion_) {
        super(15, 61443 /* 0xF003 */, recordVersion_);
        this.defaultOptId = 3012;
        }

    @Override public final void readExtra(final RecordReader record_) {
        super.readExtra(record_);
        }
    }
