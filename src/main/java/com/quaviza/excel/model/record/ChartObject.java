/*
 * Reads a merged-cells record into A1 range strings and passes each to a text handler in record
 * order. read fills ranges and applyTo walks it, so applyTo before read hands on nothing.
 */
package com.quaviza.excel.model.record;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.biff.chart.TextHandler;
import com.quaviza.h.cache.Record;

import java.util.Vector;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * MERGECELLS 0xE5: merged ranges, each passed on as its A1 text ("B2:D4").
 */
public final class ChartObject extends ChartRecord {
    public Vector ranges = new Vector();

    @Override
    public final int getType() {
        return 0xE5;
    }

    @Override
    public final void read(Record record) {
        // A count word comes first, then four words per range: first row, last row, first column,
        // last column.
        int count = record.readUnsignedWord();
        for (int i = 0; i < count; i++) {
            int firstRow = record.readUnsignedWord();
            int lastRow = record.readUnsignedWord();
            int firstCol = record.readUnsignedWord();
            int lastCol = record.readUnsignedWord();
            this.ranges.add(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol).formatAsString());
        }
    }

    public final void applyTo(TextHandler handler) {
        for (int i = 0; i < this.ranges.size(); i++) {
            handler.onText((String) this.ranges.get(i));
        }
    }
}
