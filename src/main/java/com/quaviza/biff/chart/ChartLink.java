/*
 * Parses a record of type 2135 in stream order: a range sub-record, a signed link type, a bit
 * sub-record, then a flag word of which only bits 0 and 1 are kept. Everything read stays private,
 * and no XML is written.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.BitRecord;
import com.quaviza.formula.ptg.FlagsRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class ChartLink extends ChartRecord {
    @Override
    public void read(Record z) {
        range = new FlagsRecord(); range.readFrom(z);
        linkType = z.readShort();
        link = new BitRecord(); link.readFrom(z);
        final int bf = z.readWord();
        flagA = CellReferences.testBit(bf, 0);
        flagB = CellReferences.testBit(bf, 1);
    }

    @Override
    public int getType() { return 2135; }

    private FlagsRecord range;
    private short linkType;
    private BitRecord link;
    private boolean flagA, flagB;
}
