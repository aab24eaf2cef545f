/*
 * Reads a CrtLayout12A record into a target flag, four mode words and four fractions, then writes
 * them as a c:layout element. appendXml always writes c:layout but adds c:manualLayout only when
 * some mode is nonzero. If read has not been called, every field is still zero, so only an empty
 * c:layout is written.
 */
package com.quaviza.chart.xml.biff;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * CrtLayout12A (0x8A7): the manual layout of the plot area as fractions of the chart area.
 */
public final class PlotAreaLayout extends ChartRecord {
    /**
     * Set from bit 0 of the flags word; true writes layoutTarget "inner", false writes "outer".
     */
    private boolean inner;
    /**
     * These hold the raw mode words; appendMode writes any value other than 0 or 1 as "edge".
     */
    private int xMode, yMode, widthMode, heightMode;
    /**
     * Each fraction is written only when its own mode is nonzero, e.g. xMode 0 with yMode 1 writes
     * c:y but no c:x.
     */
    private double x, y, width, height;

    @Override
    public final int getType() {
        return 0x8A7;
    }

    @Override
    public final void read(final Record marker) {
        // future record header and check sum
        marker.skipBytes(16);
        // Only bit 0 of this word is kept; the other bits are dropped.
        this.inner = CellReferences.testBit(marker.readWord(), 0);
        // the corners in SPRC units repeat the fractions below
        marker.skipBytes(8);
        this.xMode = marker.readWord();
        this.yMode = marker.readWord();
        this.widthMode = marker.readWord();
        this.heightMode = marker.readWord();
        this.x = marker.readDouble();
        this.y = marker.readDouble();
        this.width = marker.readDouble();
        this.height = marker.readDouble();
    }

    /**
     * Writes c:layout; mode 0 leaves a value automatic, 1 makes it a factor and 2 an edge.
     */
    @Override
    public final int appendXml(final Document doc, final Element parent) {
        final Element layout = doc.createElement("c:layout");
        parent.appendChild(layout);
        // With all four modes automatic the plot area keeps its default placement, so the empty
        // c:layout is enough.
        if (this.xMode == 0 && this.yMode == 0 && this.widthMode == 0 && this.heightMode == 0) {
            return 0;
        }
        final Element manual = doc.createElement("c:manualLayout");
        layout.appendChild(manual);
        // The children go in a fixed order: the target first, then the four modes, then the four
        // values.
        appendValue(doc, manual, "c:layoutTarget", this.inner ? "inner" : "outer");
        appendMode(doc, manual, "c:xMode", this.xMode);
        appendMode(doc, manual, "c:yMode", this.yMode);
        appendMode(doc, manual, "c:wMode", this.widthMode);
        appendMode(doc, manual, "c:hMode", this.heightMode);
        if (this.xMode != 0) {
            // String.valueOf gives Java's double text, e.g. 0.25 becomes "0.25" and 0.0001 becomes
            // "1.0E-4".
            appendValue(doc, manual, "c:x", String.valueOf(this.x));
        }
        if (this.yMode != 0) {
            appendValue(doc, manual, "c:y", String.valueOf(this.y));
        }
        if (this.widthMode != 0) {
            appendValue(doc, manual, "c:w", String.valueOf(this.width));
        }
        if (this.heightMode != 0) {
            appendValue(doc, manual, "c:h", String.valueOf(this.height));
        }
        return 0;
    }

    private static void appendMode(final Document doc, final Element parent, final String name, final int mode) {
        // Mode 0 writes no element, so an automatic mode is left out rather than written.
        if (mode != 0) {
            appendValue(doc, parent, name, mode == 1 ? "factor" : "edge");
        }
    }

    private static void appendValue(final Document doc, final Element parent, final String name, final String value) {
        final Element e = doc.createElement(name);
        parent.appendChild(e);
        e.setAttribute("val", value);
    }
}
