package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * CrtLine (0x101C) with the LineFormat that follows it: drop lines (id 0), high-low lines (1),
 * series lines (2) or leader lines (3) of a chart group.
 */
public final class TrendLine extends ChartRecord {
    private static final String[] TAGS = {"c:dropLines", "c:hiLowLines", "c:serLines", "c:leaderLines"};
    public int id;
    public int typeId;
    public LineFormatRecord line;

    @Override
    public final int getType() {
        return 0x101C;
    }

    @Override
    public final void read(final Record marker) {
        this.id = marker.readWord();
    }

    /**
     * Series lines exist only for bar (type 1) and of-pie (0x10) groups; other groups write none.
     */
    @Override
    public final int appendXml(final Document document, final Element parent) {
        if (this.id < 0 || this.id > 3 || (this.id == 2 && this.typeId != 1 && this.typeId != 0x10)) {
            return 0;
        }
        final Element lines = document.createElement(TAGS[this.id]);
        parent.appendChild(lines);
        if (this.line != null) {
            final Element spPr = document.createElement("c:spPr");
            lines.appendChild(spPr);
            this.line.appendXml(document, spPr);
        }
        return 0;
    }
}
