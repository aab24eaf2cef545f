package com.quaviza.cell.edit;

import com.quaviza.biff.chart.AxisFormat;
import com.quaviza.biff.chart.ChartMarker;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

/**
 * The AXISPARENT rule: an AxisParent (0x1041) naming the primary (0) or secondary (1) axis group,
 * its plot position, its axes and up to four chart groups.
 */
public final class SeriesGroup extends ChartElement {
    private final Vector blocks;
    private final int index;
    public ChartMarker header;
    public AxisFormat axisFormat;
    public AxisGroup axisGroup;
    public Vector series = new Vector();

    /**
     * index is this group's position in ChartModel.seriesGroups; axis titles go to blocks.
     */
    public SeriesGroup(Vector blocks, int index) {
        this.blocks = blocks;
        this.index = index;
    }

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x1041);
        if (r == null) return false;
        header = new ChartMarker();
        header.read(r);
        if (reader.peekNextType() != RecordBlock.BEGIN) return true;
        reader.readRecord(RecordBlock.BEGIN);
        while (true) {
            int type = reader.peekNextType();
            if (type == 0) return true;
            if (type == RecordBlock.END) break;
            if (type == 0x104F) {
                axisFormat = (AxisFormat) RecordBlock.readOptional(reader, new AxisFormat());
            } else if (type == 0x101D || type == 0x1025 || type == 0x1035) {
                // Records between the axes end one read; the next read adds to the same group.
                if (axisGroup == null) axisGroup = new AxisGroup(blocks);
                axisGroup.readFrom(reader);
            } else if (type == 0x1014) {
                ChartTypeSeries crt = new ChartTypeSeries();
                crt.readFrom(reader);
                crt.seriesGroupIndex = index;
                series.add(crt);
            } else {
                RecordBlock.skipRecord(reader);
            }
        }
        reader.readRecord(RecordBlock.END);
        return true;
    }
}
