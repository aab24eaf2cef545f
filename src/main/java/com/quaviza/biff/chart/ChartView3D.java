package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

/**
 * Chart3d (0x103A): rotation, elevation, perspective and the height and depth of a 3-D plot.
 */
public final class ChartView3D extends ChartRecord {
    public int rotY;
    public int rotX;
    public int perspective;
    public int heightPercent;
    public int depthPercent;
    /**
     * Bit 0 of the flags: the chart is drawn in perspective rather than with right-angled axes.
     */
    public boolean rightAngleAxes;

    @Override
    public final int getType() {
        return 0x103A;
    }

    @Override
    public final void read(final Record marker) {
        this.rotY = marker.readShort();
        this.rotX = marker.readShort();
        this.perspective = marker.readWord();
        this.heightPercent = marker.readWord();
        this.depthPercent = marker.readWord();
        // The gap between series is not written.
        marker.skipBytes(2);
        this.rightAngleAxes = CellReferences.testBit(marker.readWord(), 0);
    }
}
