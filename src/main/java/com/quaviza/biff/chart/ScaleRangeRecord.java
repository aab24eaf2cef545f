/*
 * Reads a FlagsPaddingRecord into lineData, then two words as scaleMin and scaleMax, then a text
 * into scaleBounds. The text starts as DEFAULT_TEXT and is overwritten by read.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;

public final class ScaleRangeRecord extends ChartRecord {
    private FlagsPaddingRecord lineData;
    private int scaleMin;
    private int scaleMax;
    private TextValue scaleBounds;

    public ScaleRangeRecord() {
        super();
        this.scaleBounds = new TextValue(RecordConstants.DEFAULT_TEXT);
    }

    @Override
    public final int getType() {
        return 2201;
    }

    @Override
    public final void read(final Record marker) {
        (this.lineData = new FlagsPaddingRecord()).readFrom(marker);
        this.scaleMin = marker.readWord();
        this.scaleMax = marker.readWord();
        this.scaleBounds.readFrom(marker);
    }

}
