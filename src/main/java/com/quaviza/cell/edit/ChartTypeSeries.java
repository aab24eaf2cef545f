/*
 * Reads one chart group of a BIFF chart and works out which DrawingML chart element it becomes.
 * readFrom takes the ChartFormat, then hands each record inside Begin and End to a chart type
 * record, 3-D view, legend, up and down bars, trend lines or the default series format, skipping
 * the rest. After the block it copies labels and smoothing from the default format, checks the
 * trend line records for high-low lines, and calls typeOf to set typeId. tagName then maps typeId
 * through TAGS, so its answer depends on readFrom having run.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.chart.BarChart;
import com.quaviza.biff.chart.BubbleChartOptions;
import com.quaviza.biff.chart.ChartFlagsRecord;
import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.biff.chart.ChartView3D;
import com.quaviza.biff.chart.CustomSplitRecord;
import com.quaviza.biff.chart.LineAreaChart;
import com.quaviza.biff.chart.LineFormatRecord;
import com.quaviza.biff.chart.OfPieChartRecord;
import com.quaviza.biff.chart.PieDataLabels;
import com.quaviza.biff.chart.RadarStyleFilled;
import com.quaviza.biff.chart.RadarStyleStandard;
import com.quaviza.biff.chart.SeriesFormat;
import com.quaviza.biff.chart.TrendLine;
import com.quaviza.biff.chart.WireframeRecord;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

/**
 * The CRT rule: one chart group. A ChartFormat (0x1014), then between Begin and End the chart
 * type record, the 3-D view, legend, up and down bars, drop, high-low, series and leader lines
 * and the default format of its series.
 */
public final class ChartTypeSeries extends ChartElement {
    /**
     * Indexed by typeId: slot 0 is unused, both radar ids (8 and 0xC) share c:radarChart, and
     * contour (0xB) shares c:surfaceChart with the 2-D surface.
     */
    private static final String[] TAGS = {null, "c:barChart", "c:bar3DChart", "c:lineChart", "c:pieChart",
        "c:line3DChart", "c:doughnutChart", "c:pie3DChart", "c:radarChart", "c:scatterChart", "c:bubbleChart",
        "c:surfaceChart", "c:radarChart", "c:areaChart", "c:area3DChart", "c:surface3DChart", "c:ofPieChart",
        "c:stockChart"};
    public SeriesFormat seriesFormat;
    public ChartRecord typeFormat;
    /**
     * 1 bar, 2 3-D bar, 3 line, 4 pie, 5 3-D line, 6 doughnut, 7 3-D pie, 8 radar, 9 scatter,
     * 0xA bubble, 0xB contour, 0xC filled radar, 0xD area, 0xE 3-D area, 0xF surface, 0x10 of-pie,
     * 0x11 stock.
     */
    public int typeId;
    public ChartView3D view3D;
    public LegendSettings legendSettings;
    /**
     * Holds the first two DropBar frames in the order read; later ones are read and dropped.
     */
    public AxisSet[] upDownBars = new AxisSet[2];
    /**
     * Each entry is a 0x101C record carrying the LineFormat read after it; one with id 1 marks
     * high-low lines.
     */
    public Vector trendLines = new Vector();
    public DataPointFormat defaultPoint;
    public ChartFlagsRecord dataLabels;
    public boolean varyColors;
    /** Position in ChartModel.seriesGroups of the group holding this chart group. */
    public int seriesGroupIndex;

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x1014);
        if (r == null) return false;
        seriesFormat = new SeriesFormat();
        seriesFormat.read(r);
        varyColors = seriesFormat.varied;
        // Without a Begin the group has only its ChartFormat, and typeId stays 0, which tagName
        // turns into c:barChart.
        if (reader.peekNextType() != RecordBlock.BEGIN) return true;
        reader.readRecord(RecordBlock.BEGIN);
        int bars = 0;
        while (true) {
            int type = reader.peekNextType();
            // A type of 0 ends the loop without reading an End record, but the steps after the
            // loop still run.
            if (type == 0) break;
            if (type == RecordBlock.END) {
                reader.readRecord(RecordBlock.END);
                break;
            }
            switch (type) {
                case 0x1017: typeFormat = RecordBlock.readOptional(reader, new BarChart()); break;
                case 0x1018:
                // Both record types share one reader class, which is told which type it holds.
                case 0x101A: typeFormat = RecordBlock.readOptional(reader, new LineAreaChart(type)); break;
                case 0x1019: typeFormat = RecordBlock.readOptional(reader, new PieDataLabels()); break;
                case 0x101B: typeFormat = RecordBlock.readOptional(reader, new BubbleChartOptions()); break;
                case 0x103E: typeFormat = RecordBlock.readOptional(reader, new RadarStyleStandard()); break;
                case 0x103F: typeFormat = RecordBlock.readOptional(reader, new WireframeRecord()); break;
                case 0x1040: typeFormat = RecordBlock.readOptional(reader, new RadarStyleFilled()); break;
                case 0x1061: {
                    OfPieChartRecord ofPie = (OfPieChartRecord) RecordBlock.readOptional(reader, new OfPieChartRecord());
                    // The optional CustomSplit read right after the OfPie record is attached to
                    // it.
                    ofPie.customSplit = (CustomSplitRecord) RecordBlock.readOptional(reader, new CustomSplitRecord());
                    typeFormat = ofPie;
                    break;
                }
                case 0x103A: view3D = (ChartView3D) RecordBlock.readOptional(reader, new ChartView3D()); break;
                case 0x1015:
                    legendSettings = new LegendSettings();
                    legendSettings.readFrom(reader);
                    break;
                case 0x103D: {
                    AxisSet bar = new AxisSet(0x103D);
                    bar.readFrom(reader);
                    // bars counts only stored frames, so it never indexes past the two-slot array.
                    if (bars < 2) upDownBars[bars++] = bar;
                    break;
                }
                case 0x101C: {
                    TrendLine line = (TrendLine) RecordBlock.readOptional(reader, new TrendLine());
                    // The LineFormat directly after the record belongs to it.
                    line.line = (LineFormatRecord) RecordBlock.readOptional(reader, new LineFormatRecord());
                    trendLines.add(line);
                    break;
                }
                case 0x1006:
                    defaultPoint = new DataPointFormat();
                    defaultPoint.readFrom(reader);
                    break;
                default:
                    RecordBlock.skipRecord(reader);
            }
        }
        // Without a default series format, dataLabels stays null and seriesFormat.smooth keeps
        // whatever SeriesFormat.read set.
        if (defaultPoint != null) {
            dataLabels = defaultPoint.labels;
            // Smoothing needs the SerFmt record; its flag read as autoPosition decides it,
            // otherwise it is false.
            seriesFormat.smooth = defaultPoint.seriesFlags != null && defaultPoint.seriesFlags.autoPosition;
        }
        boolean highLow = false;
        // Any trend line record with id 1 flags high-low lines, which only typeOf uses, and only
        // for 2-D lines.
        for (int i = 0; i < trendLines.size(); i++)
            highLow |= ((TrendLine) trendLines.get(i)).id == 1;
        typeId = typeOf(typeFormat, view3D, highLow);
        return true;
    }

    /**
     * A 2-D line group with high-low lines is a stock chart.
     */
    private static int typeOf(ChartRecord format, ChartView3D v3d, boolean highLow) {
        // A group with no chart type record gets 0.
        if (format == null) return 0;
        switch (format.getType()) {
            // 3-D variants are chosen by the presence of a 3-D view record alone.
            case 0x1017: return v3d != null ? 2 : 1;
            // Example: a line record without view3D and with a high-low record gives 0x11, written
            // as c:stockChart; with view3D it is 5 whatever the lines.
            case 0x1018: return v3d != null ? 5 : highLow ? 0x11 : 3;
            case 0x1019:
                // A pie with a hole, e.g. holeSize 50, is a doughnut even with a 3-D view.
                if (((PieDataLabels) format).holeSize > 0) return 6;
                return v3d != null ? 7 : 4;
            case 0x101A: return v3d != null ? 0xE : 0xD;
            // Scaled bubble options make a bubble chart (0xA); otherwise the group is scatter (9).
            case 0x101B: return ((BubbleChartOptions) format).scaled ? 0xA : 9;
            case 0x103E: return 8;
            case 0x1040: return 0xC;
            // A surface seen from straight above is a contour chart.
            case 0x103F: return v3d != null && (v3d.rotX != 90 || v3d.rotY != 0) ? 0xF : 0xB;
            case 0x1061: return 0x10;
        }
        // Any other type value also gives 0.
        return 0;
    }

    /**
     * The DrawingML element of this chart group's type.
     */
    public final String tagName() {
        // Id 0 and ids past the table fall back to c:barChart.
        return typeId > 0 && typeId < TAGS.length ? TAGS[typeId] : "c:barChart";
    }
}
