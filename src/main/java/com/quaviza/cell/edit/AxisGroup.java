package com.quaviza.cell.edit;

import com.quaviza.biff.chart.ChartFrame;
import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.chart.xml.model.ChartBlock;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.RecordReader;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The AXES rule of one axis group: its axes, the axis titles and the plot area frame.
 */
public final class AxisGroup extends ChartElement {
    private static final String[] TAGS = {"c:catAx", "c:valAx", "c:serAx"};
    private final Vector blocks;
    private Vector axes = new Vector();
    private Vector axisTypes = new Vector();
    private Vector titles = new Vector();
    /** One map per axis, from its id to the axis. */
    public Vector axisIds = new Vector();
    /** The plot area frame. */
    public AxisSet axisSet;
    /**
     * BIFF8 keeps a single plot area frame; for 3-D charts its fill formats walls and floor.
     */
    public ChartRecord wall;
    public ChartRecord floor;

    /**
     * Axis titles read here are added to blocks, the label blocks of the chart.
     */
    public AxisGroup(Vector blocks) {
        this.blocks = blocks;
    }

    @Override
    public final boolean readFrom(RecordReader reader) {
        boolean read = false;
        while (true) {
            int type = reader.peekNextType();
            if (type == 0x101D) {
                // The axis type is taken first, then ChartAxis reads the block, then the whole
                // block is passed over from its start whatever ChartAxis consumed.
                int mark = reader.getOffset();
                ChartFrame head = (ChartFrame) RecordBlock.readOptional(reader, new ChartFrame());
                reader.seekTo(mark);
                ChartAxis axis = new ChartAxis();
                boolean ok = axis.readFrom(reader);
                reader.seekTo(mark);
                RecordBlock.skipRecord(reader);
                if (ok) {
                    axes.add(axis);
                    axisTypes.add(head.value);
                    HashMap ids = new HashMap();
                    ids.put(axis.id, axis);
                    axisIds.add(ids);
                }
            } else if (type == 0x1025) {
                ChartBlock title = new ChartBlock();
                title.readFrom(reader);
                blocks.add(title);
                titles.add(title);
            } else if (type == 0x1035) {
                RecordBlock.skipRecord(reader);
                axisSet = new AxisSet(0x1032);
                if (axisSet.readFrom(reader)) {
                    wall = axisSet.area;
                    floor = axisSet.area;
                } else {
                    axisSet = null;
                }
            } else {
                return read;
            }
            read = true;
        }
    }

    /**
     * Writes one axis element per axis into the plot area, each crossing the other axis of its
     * pair, with the title linked to it (3 category, 2 value, 7 series axis). Axes of a secondary
     * group are placed on the opposite side. The x axis of a scatter or bubble group holds a value
     * range, and is a value axis.
     */
    public final int toXml(Document document, Element plotArea, boolean secondary) {
        for (int i = 0; i < axes.size(); i++) {
            ChartAxis axis = (ChartAxis) axes.get(i);
            int type = (Integer) axisTypes.get(i);
            Element ax = document.createElement(type == 0 && axis.axisScale != null ? "c:valAx" : type >= 0 && type < TAGS.length ? TAGS[type] : "c:valAx");
            plotArea.appendChild(ax);
            axis.opposite = secondary;
            for (int k = 0; k < titles.size(); k++) {
                ChartBlock title = (ChartBlock) titles.get(k);
                if (title.link != null && title.link.linkedObject == (type == 0 ? 3 : type == 1 ? 2 : 7)) axis.title = title;
            }
            axis.crossAxis = axes.size() > 1 ? (ChartAxis) axes.get(i == 0 ? 1 : 0) : null;
            axis.toXml(document, ax);
        }
        return 0;
    }
}
