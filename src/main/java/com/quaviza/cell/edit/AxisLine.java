package com.quaviza.cell.edit;

import com.IxraNia.XLSXReader;
import com.quaviza.biff.chart.AxisTicksRecord;
import com.quaviza.biff.chart.LineFormatRecord;
import com.quaviza.biff.reader.WorkbookGlobals;
import com.quaviza.excel.biff.record.FormatRecord;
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
    /** The code of the axis number format (IFMT), or null when the labels take their cells' format. */
    public String numberFormat;
    public LineFormatRecord[] lines = new LineFormatRecord[4];

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record record = reader.readRecord(0x104E); // IFMTRECORD
        if (record != null) {
            this.numberFormat = formatCode((WorkbookGlobals) reader.getDocument(), record.readUnsignedWord());
        }
        record = reader.readRecord(0x101E);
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

    /**
     * The code of number format ifmt: the book's FORMAT record of that index, else the built-in
     * format of that id.
     */
    private static String formatCode(WorkbookGlobals book, int ifmt) {
        if (book.styleTable != null) {
            for (Object format : book.styleTable.numFmts) {
                if (((FormatRecord) format).formatIndex == ifmt) {
                    return ((FormatRecord) format).formatString.getValue();
                }
            }
        }
        return XLSXReader.getNumberFormat(String.valueOf(ifmt));
    }

    private static void appendLine(Document document, Element parent, String tag, LineFormatRecord line) {
        Element e = document.createElement(tag);
        parent.appendChild(e);
        Element spPr = document.createElement("c:spPr");
        e.appendChild(spPr);
        line.appendXml(document, spPr);
    }

    /**
     * The gridlines, which come before the axis title in the axis element.
     */
    public final void appendGridlines(Document document, Element parent) {
        if (this.lines[1] != null) {
            appendLine(document, parent, "c:majorGridlines", this.lines[1]);
        }
        if (this.lines[2] != null) {
            appendLine(document, parent, "c:minorGridlines", this.lines[2]);
        }
    }

    /**
     * The number format, tick marks and the axis line, which follow the axis title in the axis
     * element.
     */
    @Override
    public final int toXml(Document document, Element parent) {
        if (this.numberFormat != null) {
            Element numFmt = document.createElement("c:numFmt");
            parent.appendChild(numFmt);
            numFmt.setAttribute("formatCode", this.numberFormat);
            numFmt.setAttribute("sourceLinked", "0");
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
