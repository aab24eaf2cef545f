/*
 * Reads x, y, textWidth and textHeight words, a flags byte, then skips one byte. The text field is
 * not read from the record. It is built by CellAddress from textWidth and textHeight with both
 * boolean arguments true.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.CellAddress;

public final class LabelTextRecord extends ChartRecord {
    private String text;
    private int textWidth;
    private int textHeight;
    private int textFlags;
    private int x;
    private int y;

    @Override
    public final int getType() {
        return 65;
    }

    @Override
    public final void read(final Record marker) {
        this.x = marker.readWord();
        this.y = marker.readWord();
        this.textWidth = marker.readWord();
        this.textHeight = marker.readWord();
        this.textFlags = marker.readUnsignedByte();
        this.text = new CellAddress(this.textWidth, this.textHeight, true, true).toString();
        marker.skipBytes(1);
    }

}
