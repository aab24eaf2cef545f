package com.quaviza.cell.edit;

import com.quaviza.biff.chart.SheetWindowRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

/**
 * The WINDOW rule of a chart sheet: a Window2 (0x23E) and the records that may follow it: PLV
 * (0x88B), Scl (0xA0), Pane (0x41) and Selection (0x1D).
 */
public final class ChartExtension extends ChartElement {
    public SheetWindowRecord window;
    public Vector records = new Vector();

    /**
     * False, reading nothing, when the next record is not a Window2.
     */
    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x23E);
        if (r == null) return false;
        window = new SheetWindowRecord();
        window.read(r);
        while (true) {
            int type = reader.peekNextType();
            if (type != 0x88B && type != 0xA0 && type != 0x41 && type != 0x1D) break;
            records.add(reader.readRecord(type));
        }
        return true;
    }
}
