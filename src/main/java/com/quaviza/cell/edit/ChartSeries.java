package com.quaviza.cell.edit;

import com.quaviza.biff.chart.DataFormatRecord;
import com.quaviza.biff.chart.SeriesAxisLink;
import com.quaviza.biff.chart.SeriesIdRecord;
import com.quaviza.biff.chart.SeriesLabelData;
import com.quaviza.biff.chart.ValueRangeRecord;
import com.quaviza.chart.xml.model.ChartDataSource;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The SERIESFORMAT rule: a Series (0x1003) with its four data sources (title, values, categories,
 * bubble sizes), its formats, the chart group it belongs to (SerToCrt) or, for a trend line or
 * error bars, the series it belongs to (SerParent), and its legend exceptions.
 */
public final class ChartSeries extends ChartElement {
    /** Data types and counts of the categories, values and bubble sizes. */
    public ValueRangeRecord valueRange;
    public Vector dataSources = new Vector();
    public DataPointFormat pointFormat;
    public Vector dataPoints = new Vector();
    public SeriesIdRecord seriesId;
    public SeriesAxisLink parent;
    public Vector legendEntries = new Vector();
    /** A trend line or error bar series that follows this one; set by the writer. */
    public ChartSeries nextSeries;

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x1003);
        if (r == null) return false;
        valueRange = new ValueRangeRecord();
        valueRange.read(r);
        if (reader.peekNextType() != RecordBlock.BEGIN) return true;
        reader.readRecord(RecordBlock.BEGIN);
        while (true) {
            int type = reader.peekNextType();
            if (type == 0) return true;
            if (type == RecordBlock.END) break;
            switch (type) {
                case 0x1051: {
                    ChartDataSource ds = new ChartDataSource();
                    ds.readFrom(reader);
                    dataSources.add(ds);
                    break;
                }
                case 0x1006: {
                    DataPointFormat dp = new DataPointFormat();
                    dp.readFrom(reader);
                    if (dp.marker.pointIndex == 0xFFFF) pointFormat = dp;
                    else dataPoints.add(dp);
                    break;
                }
                case 0x1045:
                    seriesId = (SeriesIdRecord) RecordBlock.readOptional(reader, new SeriesIdRecord());
                    break;
                case 0x104A:
                    parent = (SeriesAxisLink) RecordBlock.readOptional(reader, new SeriesAxisLink());
                    parent.formatRecord = (DataFormatRecord) RecordBlock.readOptional(reader, new DataFormatRecord());
                    parent.labelData = (SeriesLabelData) RecordBlock.readOptional(reader, new SeriesLabelData());
                    break;
                case 0x1043: {
                    LegendEntryRef le = new LegendEntryRef();
                    le.readFrom(reader);
                    legendEntries.add(le);
                    break;
                }
                default:
                    RecordBlock.skipRecord(reader);
            }
        }
        reader.readRecord(RecordBlock.END);
        return true;
    }

    /**
     * Writes what follows the data references in c:ser: c:smooth when the writer set smoothing.
     */
    public final int toXml(Document document, Element parent, ChartModel model) {
        if (pointFormat != null && pointFormat.smooth) {
            Element smooth = document.createElement("c:smooth");
            parent.appendChild(smooth);
            smooth.setAttribute("val", "1");
        }
        return 0;
    }
}
