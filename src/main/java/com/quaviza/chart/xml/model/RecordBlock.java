package com.quaviza.chart.xml.model;

import com.quaviza.cell.edit.ChartElement;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

/**
 * A run of consecutive records of the types a subclass accepts, kept unparsed. Also holds the
 * helpers the chart readers use to pass over records and Begin/End blocks they do not use.
 */
public abstract class RecordBlock extends ChartElement {
    public static final int BEGIN = 0x1033;
    public static final int END = 0x1034;

    public Vector records = new Vector();

    protected abstract boolean accepts(int type);

    /**
     * Reads while the next record is accepted; false when not even one was.
     */
    @Override
    public boolean readFrom(RecordReader reader) {
        while (accepts(reader.peekNextType())) {
            records.add(reader.readRecord(reader.peekNextType()));
        }
        return !records.isEmpty();
    }

    /**
     * Reads the next record if it has the given type and fills rec from it, otherwise leaves the
     * reader in place and returns null.
     */
    public static com.quaviza.biff.chart.ChartRecord readOptional(RecordReader reader,
        com.quaviza.biff.chart.ChartRecord rec) {
        Record r = reader.readRecord(rec.getType());
        if (r == null)
            return null;
        rec.read(r);
        return rec;
    }

    /**
     * Consumes the next record and, when a Begin follows it, the whole block up to the matching
     * End.
     */
    public static void skipRecord(RecordReader reader) {
        reader.readRecord(0xFFFF);
        if (reader.peekNextType() == BEGIN)
            skipBlock(reader);
    }

    /**
     * Consumes a Begin and everything up to its matching End, or stops at the end of the stream.
     */
    public static void skipBlock(RecordReader reader) {
        int depth = 0;
        do {
            int type = reader.peekNextType();
            if (type == 0)
                return;
            if (type == BEGIN)
                depth++;
            else if (type == END)
                depth--;
            reader.readRecord(type);
        } while (depth > 0);
    }
}
