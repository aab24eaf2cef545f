package com.quaviza.cell.edit;

import com.quaviza.biff.chart.ChartTextBlocksRecord;
import com.quaviza.biff.chart.LegendRecord;
import com.quaviza.chart.xml.biff.PlotAreaLayout;
import com.quaviza.chart.xml.model.ChartBlock;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The CHARTFORMATS rule: a Chart (0x1002) and, between Begin and End, the chart area frame, the
 * series, the sheet properties, the axis groups with their chart groups, the plot area layout and
 * the label blocks (titles and data labels).
 */
public final class ChartModel extends ChartElement {
    public ChartTextBlocksRecord textBlocks;
    /** The chart area frame. */
    public AxisSet axisSet;
    public Vector seriesList = new Vector();
    /** ShtProps (0x1044): plot visible cells only, manual plot area, how blanks are plotted. */
    public LegendRecord legend;
    public Vector seriesGroups = new Vector();
    public PlotAreaLayout plotArea;
    private Vector blocks = new Vector();

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x1002);
        if (r == null) return false;
        textBlocks = new ChartTextBlocksRecord();
        textBlocks.read(r);
        if (reader.peekNextType() != RecordBlock.BEGIN) return true;
        reader.readRecord(RecordBlock.BEGIN);
        while (true) {
            int type = reader.peekNextType();
            if (type == 0) break;
            if (type == RecordBlock.END) {
                reader.readRecord(RecordBlock.END);
                break;
            }
            switch (type) {
                case 0x1032:
                    axisSet = new AxisSet(0x1032);
                    axisSet.readFrom(reader);
                    break;
                case 0x1003: {
                    ChartSeries s = new ChartSeries();
                    s.readFrom(reader);
                    seriesList.add(s);
                    break;
                }
                case 0x1044:
                    legend = (LegendRecord) RecordBlock.readOptional(reader, new LegendRecord());
                    break;
                case 0x1041: {
                    SeriesGroup sg = new SeriesGroup(blocks, seriesGroups.size());
                    sg.readFrom(reader);
                    seriesGroups.add(sg);
                    break;
                }
                case 0x8A7:
                    plotArea = (PlotAreaLayout) RecordBlock.readOptional(reader, new PlotAreaLayout());
                    break;
                case 0x1025: {
                    ChartBlock block = new ChartBlock();
                    block.readFrom(reader);
                    blocks.add(block);
                    break;
                }
                default:
                    RecordBlock.skipRecord(reader);
            }
        }
        linkLabels();
        return true;
    }

    /**
     * Gives each data label block the label flags of the series or point it labels, and a series
     * the label contents of its series-level block.
     */
    private void linkLabels() {
        for (int i = 0; i < blocks.size(); i++) {
            ChartBlock block = (ChartBlock) blocks.get(i);
            if (block.link == null || block.link.linkedObject != 4 || block.link.seriesIndex >= seriesList.size()) continue;
            ChartSeries s = (ChartSeries) seriesList.get(block.link.seriesIndex);
            DataPointFormat dp = null;
            if (block.link.pointIndex == 0xFFFF) {
                dp = s.pointFormat;
                if (dp != null && block.pointLabels != null) dp.pointLabels = block.pointLabels;
            } else {
                for (int k = 0; k < s.dataPoints.size(); k++) {
                    DataPointFormat p = (DataPointFormat) s.dataPoints.get(k);
                    if (p.marker.pointIndex == block.link.pointIndex) dp = p;
                }
            }
            if (dp != null) block.dataLabels = dp.labels;
        }
    }

    /**
     * The first block linked to object obj (1 chart title, 2 value axis, 3 category axis, 4 series
     * or point, 7 series axis) and to series; 0xFFFF matches any series. For obj 4 only a block for
     * the whole series matches.
     */
    public final ChartBlock findEntry(int obj, int series) {
        for (int i = 0; i < blocks.size(); i++) {
            ChartBlock block = (ChartBlock) blocks.get(i);
            if (block.link == null || block.link.linkedObject != obj) continue;
            if (series != 0xFFFF && block.link.seriesIndex != series) continue;
            if (obj == 4 && block.link.pointIndex != 0xFFFF) continue;
            return block;
        }
        return null;
    }

    /**
     * The blocks linked to single points of series, each as a map from the point index to the
     * block.
     */
    public final Vector findEntries(int obj, int series) {
        Vector found = new Vector();
        for (int i = 0; i < blocks.size(); i++) {
            ChartBlock block = (ChartBlock) blocks.get(i);
            if (block.link == null || block.link.linkedObject != obj || block.link.seriesIndex != series || block.link.pointIndex == 0xFFFF)
                continue;
            Map entry = new HashMap();
            entry.put(block.link.pointIndex, block);
            found.add(entry);
        }
        return found;
    }
}
