package com.quaviza.chart.xml.biff;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Frame (0x1032): the frame type and whether its size and position are automatic.
 */
public final class ChartOptions extends ChartRecord {
    public int frameType;
    /**
     * BIFF8 keeps no rounded-corner flag; the shadowed frame (type 4) is written as rounded.
     */
    public boolean roundedCorners;
    public boolean autoSize;
    public boolean autoPosition;

    @Override
    public final int getType() {
        return 0x1032;
    }

    @Override
    public final void read(final Record marker) {
        this.frameType = marker.readWord();
        final int flags = marker.readWord();
        this.autoSize = CellReferences.testBit(flags, 0);
        this.autoPosition = CellReferences.testBit(flags, 1);
        this.roundedCorners = this.frameType == 4;
    }
}
