package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellRangeListRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class DataLinkRecord extends ChartRecord {

    @Override
    public int getType() {
        return 4177;
    }

    @Override
    public void read(final Record z) {
        // BRAI: the link id and reference type bytes, a word of which only bit 0 is kept, the
        // number-format word, then the formula.
        id = z.readUnsignedByte();
        referenceType = z.readUnsignedByte();
        unlinkedNumberFormat = CellReferences.testBit(z.readWord(), 0);
        numberFormat = z.readWord();
        text = new CellRangeListRecord(); text.readFrom(z);
    }

    public CellRangeListRecord text;
    public int id, referenceType, numberFormat;
    public boolean unlinkedNumberFormat;
}
