/*
 * Collects point indices from a bit field whose length in bits is read first; CustomSplitRecord
 * fills it, and OfPieChartRecord writes its indices.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;

import java.util.Vector;

public final class SelectedPointsList extends ChartRecord {
    Vector<Integer> indices = new Vector<>();

    // Reads a bit field; every set bit adds the index of a point.
    @Override // com.quaviza.biff.chart.ChartRecord
    public final void read(Record b) {
        int readWord = b.readWord();
        // The start is offset so the final bit lands on bit 0 of a word. For a count of 3, i is 5,
        // and the loop tests bits 2, 1 and 0 of one word, giving indices 0, 1 and 2 when they are
        // set. A count of 0 gives i 8 and reads nothing more.
        int i = 8 - (readWord % 8);
        int i2 = 0;
        for (int i3 = 0 + i; i3 < i + readWord; i3++) {
            int i4 = i3 % 8;
            // A new word is read on the first step and again whenever the position reaches a
            // multiple of 8.
            if (i4 == 0 || i == i3) {
                i2 = b.readUnsignedWord();
            }
            if ((i2 & (1 << (7 - i4))) != 0) {
                this.indices.add(Integer.valueOf(i3 - i));
            }
        }
    }

    @Override // com.quaviza.biff.chart.ChartRecord
    public final int getType() {
        return 0;
    }
}
