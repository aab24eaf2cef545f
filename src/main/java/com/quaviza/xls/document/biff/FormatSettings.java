/*
 * Decodes a colour list record: a count, then four bytes per colour, packed into 0xRRGGBB ints in
 * colors. colors stays empty until load runs.
 */
package com.quaviza.xls.document.biff;

import com.quaviza.h.cache.Record;

/**
 * ClrtClient 0x105C: the default foreground, background and chart colours as 0xRRGGBB.
 */
public final class FormatSettings {
    public int[] colors = new int[0];

    public final void load(Record record) {
        int count = record.readUnsignedWord();
        this.colors = new int[count];
        for (int i = 0; i < count; i++) {
            int r = record.readUnsignedByte();
            int g = record.readUnsignedByte();
            int b = record.readUnsignedByte();
            record.readByte();
            // For r=0x12, g=0x34 and b=0x56 this gives 0x123456. The fourth byte was read and
            // dropped above.
            this.colors[i] = r << 16 | g << 8 | b;
        }
    }
}
