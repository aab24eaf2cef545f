/*
 * Collects COLINFO records as a sheet is read and replays them to a listener in the order added;
 * the worksheet writer also reads records directly.
 */
package com.quaviza.excel.model;

import com.quaviza.biff.records.handler.ColumnInfoListener;
import com.quaviza.biff.records.model.ColumnInfoRecord;

import java.util.Vector;

/**
 * The COLINFO records of a sheet, in file order.
 */
public final class ColumnInfoBlock {
    public Vector records = new Vector();

    public final void add(ColumnInfoRecord record) {
        this.records.add(record);
    }

    public final void attach(ColumnInfoListener listener) {
        // Each record is passed once, in insertion order.
        for (int i = 0; i < this.records.size(); i++) {
            listener.onColumnInfo((ColumnInfoRecord) this.records.get(i));
        }
    }
}
