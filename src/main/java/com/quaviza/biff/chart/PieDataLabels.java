/*
 * Reads the first slice angle, a hole size and a flags word for a pie chart. appendXml writes
 * c:firstSliceAng and c:holeSize only when their values pass the checks below. Bit 0 of the flags
 * sets explodeFlag and bit 1 sets varyColors, but appendXml writes neither.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class PieDataLabels extends ChartRecord {
    private boolean explodeFlag;
    public boolean varyColors;
    private int firstSliceAngle;
    public int holeSize;

    @Override
    public final int getType() {
        return 0x1019;
    }

    @Override
    public final void read(final Record marker) {
        this.firstSliceAngle = marker.readWord();
        this.holeSize = marker.readWord();
        final int flags = marker.readWord();
        this.explodeFlag = CellReferences.testBit(flags, 0);
        this.varyColors = CellReferences.testBit(flags, 1);
    }

    @Override
    public final int appendXml(final Document document, final Element layout) {
        // An angle of 0 writes nothing. For example, 90 writes val="90".
        if (this.firstSliceAngle > 0) {
            final Element angle = document.createElement("c:firstSliceAng");
            layout.appendChild(angle);
            angle.setAttribute("val", String.valueOf(this.firstSliceAngle));
        }
        // A hole size of 0 or exactly 10 is omitted. For example, 50 writes val="50".
        if (this.holeSize > 0 && this.holeSize != 10) {
            final Element holeSize = document.createElement("c:holeSize");
            layout.appendChild(holeSize);
            holeSize.setAttribute("val", String.valueOf(this.holeSize));
        }
        return 0;
    }
}
