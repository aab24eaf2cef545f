/*
 * Parses the label flags and separator of a DataLabExtContents record and writes them into a
 * data-labels element. read must come first, because appendXml dereferences the separator that
 * only read sets. pieMode is set by the writer before appendXml, and it controls whether the
 * percentage can show.
 */
package com.quaviza.chart.xml.biff;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DataLabExtContents (0x86B): the label contents of a series and the separator between them.
 */
public final class PointLabelRecord extends ChartRecord {
    /**
     * The five show flags come from bits 0 to 4 of one flags word, in field order.
     */
    private boolean showSeriesName;
    private boolean showCategory;
    private boolean showValue;
    private boolean showPercent;
    private boolean showBubbleSize;
    private String separator;
    /** Set by the writer; the percentage is written only for pie groups. */
    public boolean pieMode;

    @Override
    public final int getType() {
        return 0x86B;
    }

    @Override
    public final void read(final Record marker) {
        // future record header
        marker.skipBytes(12);
        final int flags = marker.readWord();
        this.showSeriesName = CellReferences.testBit(flags, 0);
        this.showCategory = CellReferences.testBit(flags, 1);
        this.showValue = CellReferences.testBit(flags, 2);
        this.showPercent = CellReferences.testBit(flags, 3);
        this.showBubbleSize = CellReferences.testBit(flags, 4);
        // count is in characters, not bytes, e.g. count 2 with the wide flag reads 4 bytes.
        final int count = marker.readWord();
        // Only bit 0 of this byte is used. When set, each character is a 16-bit unit; otherwise it
        // is one byte widened to a char.
        final boolean wide = (marker.readUnsignedByte() & 1) != 0;
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append((char) (wide ? marker.readUnsignedWord() : marker.readUnsignedByte()));
        }
        this.separator = sb.toString();
    }

    @Override
    public final int appendXml(final Document doc, final Element parent) {
        // Every flag is always written, as "1" or "0", in this fixed order with the separator
        // last.
        appendFlag(doc, parent, "c:showVal", this.showValue);
        appendFlag(doc, parent, "c:showCatName", this.showCategory);
        appendFlag(doc, parent, "c:showSerName", this.showSeriesName);
        // For non-pie groups the percentage is forced off even when bit 3 was set.
        appendFlag(doc, parent, "c:showPercent", this.pieMode && this.showPercent);
        appendFlag(doc, parent, "c:showBubbleSize", this.showBubbleSize);
        // A zero-length separator writes no c:separator element.
        if (!this.separator.isEmpty()) {
            final Element sep = doc.createElement("c:separator");
            parent.appendChild(sep);
            sep.setTextContent(this.separator);
        }
        return 0;
    }

    private static void appendFlag(final Document doc, final Element parent, final String name, final boolean on) {
        final Element e = doc.createElement(name);
        parent.appendChild(e);
        e.setAttribute("val", on ? "1" : "0");
    }
}
