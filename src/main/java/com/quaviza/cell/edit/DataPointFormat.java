package com.quaviza.cell.edit;

import com.quaviza.biff.chart.ChartBoolOptions;
import com.quaviza.biff.chart.ChartFlagsRecord;
import com.quaviza.biff.chart.DataPointMarker;
import com.quaviza.biff.chart.ExplosionRecord;
import com.quaviza.biff.chart.LineFormatRecord;
import com.quaviza.biff.chart.MarkerFormatRecord;
import com.quaviza.biff.chart.ShapeFillRecord;
import com.quaviza.biff.chart.ShapeRecord3D;
import com.quaviza.chart.xml.biff.PointLabelRecord;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The SS rule: a DataFormat (0x1006) naming a series or one of its points, and the line, fill,
 * explosion, marker and label formats between Begin and End.
 */
public final class DataPointFormat extends ChartElement {
    public DataPointMarker marker;
    private ShapeRecord3D barShape;
    private LineFormatRecord line;
    private ShapeFillRecord area;
    private ExplosionRecord explosion;
    /** SerFmt (0x105D): bit 0 smoothed line, bit 1 3-D bubbles. */
    public ChartBoolOptions seriesFlags;
    private MarkerFormatRecord markerFormat;
    public ChartFlagsRecord labels;
    /** Label contents of a series-level label block; set by ChartModel. */
    public PointLabelRecord pointLabels;
    /** Copied from the chart group by the writer. */
    public boolean varyColors;
    public boolean smooth;

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x1006);
        if (r == null) return false;
        marker = new DataPointMarker();
        marker.read(r);
        if (reader.peekNextType() != RecordBlock.BEGIN) return true;
        reader.readRecord(RecordBlock.BEGIN);
        while (true) {
            int type = reader.peekNextType();
            if (type == 0) return true;
            if (type == RecordBlock.END) break;
            switch (type) {
                case 0x105F: barShape = (ShapeRecord3D) RecordBlock.readOptional(reader, new ShapeRecord3D()); break;
                case 0x1007: line = (LineFormatRecord) RecordBlock.readOptional(reader, new LineFormatRecord()); break;
                case 0x100A: area = (ShapeFillRecord) RecordBlock.readOptional(reader, new ShapeFillRecord()); break;
                case 0x100B: explosion = (ExplosionRecord) RecordBlock.readOptional(reader, new ExplosionRecord()); break;
                case 0x105D: seriesFlags = (ChartBoolOptions) RecordBlock.readOptional(reader, new ChartBoolOptions()); break;
                case 0x1009: markerFormat = (MarkerFormatRecord) RecordBlock.readOptional(reader, new MarkerFormatRecord()); break;
                case 0x100C: labels = (ChartFlagsRecord) RecordBlock.readOptional(reader, new ChartFlagsRecord()); break;
                default: RecordBlock.skipRecord(reader);
            }
        }
        reader.readRecord(RecordBlock.END);
        return true;
    }

    /**
     * Writes the shape properties, then the marker for line, radar, scatter and stock types and the
     * explosion for pie types. A point (c:dPt) takes its shape properties after the marker and
     * explosion.
     * With varied colours an automatic fill is left to the palette.
     */
    public final int toXml(Document document, Element parent, int typeId, int pointIndex) {
        boolean fill = area != null && !(varyColors && area.autoFill);
        Element spPr = null;
        if (fill || line != null) {
            spPr = document.createElement("c:spPr");
            if (pointIndex < 0) parent.appendChild(spPr);
            if (fill) area.appendXml(document, spPr);
            if (line != null) line.appendXml(document, spPr);
        }
        if (markerFormat != null && (typeId == 3 || typeId == 5 || typeId == 8 || typeId == 9 || typeId == 0xC || typeId == 0x11))
            markerFormat.appendXml(document, parent);
        if (explosion != null && (typeId == 4 || typeId == 6 || typeId == 7 || typeId == 0x10))
            explosion.appendXml(document, parent);
        if (spPr != null && pointIndex >= 0)
            parent.appendChild(spPr);
        return 0;
    }

    /** Writes c:shape for a whole 3-D bar series (type 2), which follows the series' values. */
    public final void appendShapeXml(Document document, Element parent, int typeId) {
        if (barShape != null && typeId == 2)
            barShape.appendXml(document, parent);
    }

    /**
     * Writes c:bubble3D for bubble types (0xA); other types write nothing.
     */
    public final int toXml(Document document, Element parent, int typeId) {
        if (typeId != 0xA || seriesFlags == null) return 0;
        Element bubble = document.createElement("c:bubble3D");
        parent.appendChild(bubble);
        bubble.setAttribute("val", seriesFlags.visibleLegend ? "1" : "0");
        return 0;
    }
}
