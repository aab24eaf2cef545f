/*
 * Reads a hyperlink record by handing its body to POI, then answers whether a cell address falls
 * inside the link's range and what target text it points to. read must run before containsAddress
 * or getText, because both use the parsed link.
 */
package com.quaviza.excel.model.record;

import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.h.cache.Record;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.record.HyperlinkRecord;
import org.apache.poi.hssf.record.RecordInputStream;

/**
 * HLINK 0x1B8: a hyperlink over a cell range, parsed with POI's HyperlinkRecord.
 */
public final class ChartItem extends ChartRecord {
    private HyperlinkRecord link;

    @Override
    public final int getType() {
        return 0x1B8;
    }

    @Override
    public final void read(Record record) {
        byte[] payload = record.getPayload();
        // The body gets a rebuilt 4-byte header in front, record id then body length, both
        // little-endian, because RecordInputStream reads a record from its header; a 300-byte body
        // gives length bytes 0x2C, 0x01.
        byte[] bytes = new byte[payload.length + 4];
        bytes[0] = (byte) 0xB8;
        bytes[1] = 0x01;
        bytes[2] = (byte) payload.length;
        bytes[3] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, bytes, 4, payload.length);
        RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(bytes));
        // nextRecord consumes that header, so the HyperlinkRecord constructor starts at the body.
        in.nextRecord();
        this.link = new HyperlinkRecord(in);
    }

    public final boolean containsAddress(CellAddress address) {
        // Both bounds are inclusive on each axis.
        return address.row >= this.link.getFirstRow() && address.row <= this.link.getLastRow()
                && address.column >= this.link.getFirstColumn() && address.column <= this.link.getLastColumn();
    }

    /**
     * The link target: the address, followed by "#" and the location inside it when there is
     * one, or the location alone.
     */
    public final String getText() {
        String address = this.link.getAddress();
        String mark = this.link.getTextMark();
        if (address == null || address.isEmpty()) {
            return mark;
        }
        return mark == null || mark.isEmpty() ? address : address + "#" + mark;
    }
}
