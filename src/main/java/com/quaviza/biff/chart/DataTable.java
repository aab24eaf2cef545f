/*
 * Reads a legend exception's series index and its two flag bits. When the entry is deleted,
 * appendXml adds a c:delete element with val 1 under the given parent.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * LegendException (0x1043): a legend entry that is deleted or has its own label format.
 */
public final class DataTable extends ChartRecord {
    public int seriesIndex;
    public boolean deleted;
    public boolean labeled;

    @Override
    public final int getType() {
        return 0x1043;
    }

    @Override
    public final void read(final Record marker) {
        this.seriesIndex = marker.readWord();
        final int flags = marker.readWord();
        this.deleted = CellReferences.testBit(flags, 0);
        this.labeled = CellReferences.testBit(flags, 1);
    }

    @Override
    public final int appendXml(final Document document, final Element parent) {
        if (this.deleted) {
            final Element delete = document.createElement("c:delete");
            parent.appendChild(delete);
            delete.setAttribute("val", "1");
        }
        // Returns 0 whether or not an element was written.
        return 0;
    }
}
