package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.formula.ptg.FlagsRecord;
import com.quaviza.chart3.Marker;
import com.quaviza.geometry.ArcToSegment;

public final class ChartLink extends ChartRecord {
    @Override
    public void read(Marker z) {
        // Read in order: range record, a signed link type, link record, then a flag word of which
        // only bits 0 and 1 are kept.
        range = new FlagsRecord(); range.readFrom(z);
        linkType = z.readShort();
        link = new BitRecord(); link.readFrom(z);
        final int bf = z.readWord();
        flagA = ArcToSegment.testBit(bf, 0);
        flagB = ArcToSegment.testBit(bf, 1);
    }

    @Override
    public int getType() { return 2135; }

    private FlagsRecord range;
    private short linkType;
    private BitRecord link;
    private boolean flagA, flagB;
}
