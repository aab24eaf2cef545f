package com.quaviza.cell.edit;

import com.quaviza.biff.chart.AxisTicksRecord;
import com.quaviza.biff.chart.LineFormatRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The axis formatting: the number format, the tick marks and up to four lines, each an
 * AXISLINEFORMAT naming the line (0 the axis, 1 major gridlines, 2 minor gridlines, 3 walls)
 * followed by its LINEFORMAT.
 */
public final class AxisLine extends ChartElement {
    public AxisTicksRecord ticks;
    public LineFormatRecord[] lines = new LineFormatRecord[4];

    @Override
    public final boolean readFrom(RecordReader reader) {
        reader.readRecord(0x104E); // IFMTRECORD
        Record record = reader.readRecord(0x101E);
        if (record != null) {
            this.ticks = new AxisTicksRecord();
            this.ticks.read(record);
        }
        reader.readRecord(0x1026); // FONTX
        while ((record = reader.readRecord(0x1021)) != null) {
            int id = record.readUnsignedWord();
            Record format = reader.readRecord(0x1007);
            if (format != null && id >= 0 && id < this.lines.length) {
                this.lines[id] = new LineFormatRecord();
                this.lines[id].read(format);
            }
        }
        return true;
    }

    private static void appendLine(Document document, Element parent, String tag, LineFormatRecord line) {
        Element e = document.createElement(tag);
        parent.appendChild(e);
        Element spPr = document.createElement("c:spPr");
        e.appendChild(spPr);
        line.appendXml(document, spPr);
    }

    /**
     * Gridlines, tick marks and the axis line, in the order of the axis element.
     */
    @Override
    public final int toXml(Document document, Element parent) {
        if (this.lines[1] != null) {
            appendLine(document, parent, "c:majorGridlines", this.lines[1]);
        }
        if (this.lines[2] != null) {
            appendLine(document, parent, "c:minorGridlines", this.lines[2]);
        }
        if (this.ticks != null) {
            this.ticks.appendXml(document, parent);
        }
        if (this.lines[0] != null) {
            Element spPr = document.createElement("c:spPr");
            parent.appendChild(spPr);
            this.lines[0].appendXml(document, spPr);
        }
        return 0;
    }
}
