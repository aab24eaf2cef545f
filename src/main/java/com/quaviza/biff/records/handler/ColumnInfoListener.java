package com.quaviza.biff.records.handler;

import com.quaviza.biff.records.model.ColumnInfoRecord;

/**
 * Receives the COLINFO records of a worksheet in stream order.
 */
public interface ColumnInfoListener {

    void onColumnInfo(ColumnInfoRecord record);
}
