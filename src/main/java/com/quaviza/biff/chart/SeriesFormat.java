package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ChartFormat (0x1014), the head of a chart group: whether the points vary in colour and the
 * drawing order. smooth is not in the record; the group sets it from its default series format.
 */
public final class SeriesFormat extends ChartRecord {
    public boolean varied;
    public int drawOrder;
    public boolean smooth;

    @Override
    public final int getType() {
        return 0x1014;
    }

    @Override
    public final void read(final Record marker) {
        marker.skipBytes(16);
        this.varied = CellReferences.testBit(marker.readWord(), 0);
        this.drawOrder = marker.readWord();
    }

    @Override
    public final int appendXml(final Document document, final Element parent) {
        final Element vary = document.createElement("c:varyColors");
        parent.appendChild(vary);
        vary.setAttribute("val", this.varied ? "1" : "0");
        return 0;
    }
}
