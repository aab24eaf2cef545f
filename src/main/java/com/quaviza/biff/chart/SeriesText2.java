package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.CellRangeListRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class SeriesText2 extends ChartRecord {

    @Override
    public int getType() {
        return 4177;
    }

    @Override
    public void read(final Record z) {
        // Two 32-bit values, a word of which only bit 0 is kept, a text-flags word, then the text
        // record.
        id = z.readInt();
        seriesIndex = z.readInt();
        flag = CellReferences.testBit(z.readWord(), 0);
        textFlags = z.readWord();
        text = new CellRangeListRecord(); text.readFrom(z);
    }

    public CellRangeListRecord text;
    public int id, seriesIndex, textFlags;
    public boolean flag;
}
