package com.quaviza.cell.edit;

import com.quaviza.biff.chart.AxisFormat;
import com.quaviza.biff.chart.LayoutFlags;
import com.quaviza.chart.xml.model.ChartBlock;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The LD rule: a Legend (0x1015) with its position, text label and frame between Begin and End.
 */
public final class LegendSettings extends ChartElement {
    /** 0 bottom, 1 corner, 2 top, 3 right, 4 left, 7 not docked. */
    private int dock;
    private boolean autoPosition;
    private AxisFormat position;
    private ChartBlock block;
    private AxisSet frame;
    /** Number of series the legend lists; set by the writer. */
    public int entryCount;

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x1015);
        if (r == null) return false;
        // the legend rectangle in chart units is taken from Pos instead
        r.skipBytes(16);
        dock = r.readUnsignedByte();
        r.skipBytes(1);
        autoPosition = CellReferences.testBit(r.readWord(), 0);
        if (reader.peekNextType() != RecordBlock.BEGIN) return true;
        reader.readRecord(RecordBlock.BEGIN);
        while (true) {
            int type = reader.peekNextType();
            if (type == 0) return true;
            if (type == RecordBlock.END) break;
            if (type == 0x104F) {
                position = (AxisFormat) RecordBlock.readOptional(reader, new AxisFormat());
            } else if (type == 0x1025) {
                block = new ChartBlock();
                block.readFrom(reader);
            } else if (type == 0x1032) {
                frame = new AxisSet(0x1032);
                frame.readFrom(reader);
            } else {
                RecordBlock.skipRecord(reader);
            }
        }
        reader.readRecord(RecordBlock.END);
        return true;
    }

    /**
     * Writes the children of c:legend. entries, the c:legendEntry built by the writer, is added
     * when not null and the legend lists at least one series.
     */
    public final int toXml(Document document, Element legend, Element entries) {
        Element pos = document.createElement("c:legendPos");
        legend.appendChild(pos);
        switch (dock) {
            case 0: pos.setAttribute("val", "b"); break;
            case 1: pos.setAttribute("val", "tr"); break;
            case 2: pos.setAttribute("val", "t"); break;
            case 4: pos.setAttribute("val", "l"); break;
            default: pos.setAttribute("val", "r");
        }
        if (entries != null && entryCount > 0) legend.appendChild(entries);
        if (position != null) {
            LayoutFlags flags = new LayoutFlags();
            flags.autoPosition = autoPosition;
            flags.autoSize = frame == null || frame.options.autoSize;
            position.flags = flags;
            position.appendXml(document, legend);
        }
        Element overlay = document.createElement("c:overlay");
        legend.appendChild(overlay);
        overlay.setAttribute("val", "0");
        if (frame != null) frame.toXml(document, legend);
        if (block != null) block.writeTextProperties(document, legend);
        return 0;
    }
}
