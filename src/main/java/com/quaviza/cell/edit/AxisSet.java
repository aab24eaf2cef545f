package com.quaviza.cell.edit;

import com.quaviza.biff.chart.LayoutFlags;
import com.quaviza.biff.chart.LineFormatRecord;
import com.quaviza.biff.chart.ShapeFillRecord;
import com.quaviza.chart.xml.biff.ChartOptions;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The FRAME rule (Frame 0x1032) or the DROPBAR rule (DropBar 0x103D): a line and an area format
 * between Begin and End, written as c:spPr.
 */
public final class AxisSet extends ChartElement {
    private final int leadType;
    /** The Frame record; null for up and down bars. */
    public ChartOptions options;
    /** Automatic size and position of the framed element, from the Frame record. */
    public LayoutFlags plotFormat;
    public LineFormatRecord line;
    public ShapeFillRecord area;

    public AxisSet(int leadType) {
        this.leadType = leadType;
    }

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(leadType);
        if (r == null) return false;
        if (leadType == 0x1032) {
            options = new ChartOptions();
            options.read(r);
            plotFormat = new LayoutFlags();
            plotFormat.autoPosition = options.autoPosition;
            plotFormat.autoSize = options.autoSize;
        }
        if (reader.peekNextType() != RecordBlock.BEGIN) return true;
        reader.readRecord(RecordBlock.BEGIN);
        while (true) {
            int type = reader.peekNextType();
            if (type == 0) return true;
            if (type == RecordBlock.END) break;
            if (type == 0x1007) line = (LineFormatRecord) RecordBlock.readOptional(reader, new LineFormatRecord());
            else if (type == 0x100A) area = (ShapeFillRecord) RecordBlock.readOptional(reader, new ShapeFillRecord());
            else RecordBlock.skipRecord(reader);
        }
        reader.readRecord(RecordBlock.END);
        return true;
    }

    @Override
    public final int toXml(Document document, Element parent) {
        Element spPr = document.createElement("c:spPr");
        parent.appendChild(spPr);
        if (area != null) area.appendXml(document, spPr);
        if (line != null) line.appendXml(document, spPr);
        return 0;
    }
}
