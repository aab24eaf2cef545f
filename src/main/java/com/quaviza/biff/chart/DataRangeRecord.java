/*
 * Reads a FlagsPaddingRecord header, two word counts, then two TextValues whose sizes are set from
 * those counts. Both texts start as EMPTY_TEXT, so an unread record leaves them that way.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.h.cache.Record;

public final class DataRangeRecord extends ChartRecord {
    public TextValue rows = null;
    public TextValue cols = null;

    public DataRangeRecord() {
        super();
        this.rows = new TextValue(RecordConstants.EMPTY_TEXT);
        this.cols = new TextValue(RecordConstants.EMPTY_TEXT);
    }

    @Override
    public final int getType() {
        return 2196;
    }

    @Override
    public final void read(final Record marker) {
        final FlagsPaddingRecord flagsPaddingRecord = new FlagsPaddingRecord(2204);
        flagsPaddingRecord.readFrom(marker);
        // Both counts are read before either text, and setSize runs before readFrom, so each text
        // read uses its own count.
        final int rowCount = marker.readWord();
        final int colCount = marker.readWord();
        rows.setSize(rowCount);
        cols.setSize(colCount);
        rows.readFrom(marker);
        cols.readFrom(marker);
    }

}
