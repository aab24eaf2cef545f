/*
 * Reads a LegendException record (0x1043) into table and, if a Begin record follows, walks the
 * block up to End. Each 0x1025 record is read into a new ChartBlock, replacing any earlier one,
 * and every other record is skipped. It returns false only when the first record is absent.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.chart.DataTable;
import com.quaviza.chart.xml.model.ChartBlock;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

/**
 * The LEGENDEXCEPTION rule: a LegendException (0x1043) and, in an optional Begin/End block, the
 * label that formats that legend entry.
 */
public final class LegendEntryRef extends ChartElement {
    public DataTable table;
    public ChartBlock block;

    @Override
    public final boolean readFrom(RecordReader reader) {
        Record r = reader.readRecord(0x1043);
        if (r == null) return false;
        table = new DataTable();
        table.read(r);
        if (reader.peekNextType() != RecordBlock.BEGIN) return true;
        reader.readRecord(RecordBlock.BEGIN);
        while (true) {
            int type = reader.peekNextType();
            // A next type of 0 ends the read early, returning true with End left unread.
            if (type == 0) return true;
            if (type == RecordBlock.END) break;
            if (type == 0x1025) {
                block = new ChartBlock();
                block.readFrom(reader);
            } else {
                RecordBlock.skipRecord(reader);
            }
        }
        reader.readRecord(RecordBlock.END);
        return true;
    }
}
