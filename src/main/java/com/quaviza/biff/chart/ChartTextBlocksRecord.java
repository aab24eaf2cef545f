/*
 * Reads four ScaleRecord blocks in a fixed order: title, axis, series, legend. Each block consumes
 * its own bytes before the next one starts, so the order of the reads must match the stream
 * layout.
 */
package com.quaviza.biff.chart;

import com.quaviza.formula.ptg.ScaleRecord;
import com.quaviza.h.cache.Record;

public final class ChartTextBlocksRecord extends ChartRecord {
    private ScaleRecord axisText;
    public ScaleRecord legendText;
    public ScaleRecord seriesText;
    private ScaleRecord titleText;

    @Override
    public final void read(Record b) {
        // Each block is stored in its field before it reads, so if a later read throws, the
        // earlier fields are already set.
        ScaleRecord codeA = new ScaleRecord();
        this.titleText = codeA;
        codeA.readFrom(b);
        ScaleRecord codeB = new ScaleRecord();
        this.axisText = codeB;
        codeB.readFrom(b);
        ScaleRecord codeC = new ScaleRecord();
        this.seriesText = codeC;
        codeC.readFrom(b);
        ScaleRecord codeD = new ScaleRecord();
        this.legendText = codeD;
        codeD.readFrom(b);
    }

    @Override
    public final int getType() {
        return 4098;
    }
}
