/*
 * One class reads both chart types and reports the record type given to its constructor. read
 * keeps bits 0 and 1 of the flags word, and appendXml turns them into a c:grouping element under
 * the given parent.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Line (0x1018) and Area (0x101A) share one layout: a flags word with the stacking bits.
 */
public final class LineAreaChart extends ChartRecord {
    private final int type;
    private boolean stacked;
    private boolean percentStacked;

    public LineAreaChart(final int type) {
        this.type = type;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final void read(final Record marker) {
        final int flags = marker.readWord();
        this.stacked = CellReferences.testBit(flags, 0);
        this.percentStacked = CellReferences.testBit(flags, 1);
    }

    @Override
    public final int appendXml(final Document document, final Element parent) {
        final Element grouping = document.createElement("c:grouping");
        parent.appendChild(grouping);
        // Percent stacking wins when both bits are set: flags 3 or 2 give "percentStacked", 1
        // gives "stacked" and 0 gives "standard".
        grouping.setAttribute("val", this.percentStacked ? "percentStacked" : this.stacked ? "stacked" : "standard");
        return 0;
    }
}
