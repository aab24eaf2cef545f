/*
 * Reads a FlagsPaddingRecord header, a flags word, then a text into labelFont, which starts as
 * DEFAULT_TEXT. Bit 0 of the flags becomes showValue and bit 1 becomes showName.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.FlagsPaddingRecord;
import com.quaviza.formula.ptg.RecordConstants;
import com.quaviza.formula.ptg.TextValue;
import com.quaviza.worksheet.CellReferences;

public final class LabelRecord extends ChartRecord {
    private TextValue labelFont;
    private FlagsPaddingRecord labelHeader;
    private boolean showValue;
    private boolean showName;

    public LabelRecord() {
        super();
        this.labelFont = new TextValue(RecordConstants.DEFAULT_TEXT);
        this.labelHeader = new FlagsPaddingRecord();
    }

    @Override
    public final int getType() {
        return 2195;
    }

    @Override
    public final void read(final Record marker) {
        this.labelHeader.readFrom(marker);
        // The flags word sits before the text in the record, so it is read first and decoded only
        // afterwards.
        final int flags = marker.readWord();
        this.labelFont.readFrom(marker);
        this.showValue = CellReferences.testBit(flags, 0);
        this.showName = CellReferences.testBit(flags, 1);
    }

}
