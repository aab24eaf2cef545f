package com.quaviza.biff.record;

import com.quaviza.biff.chart.ChartFormatOptions;

import java.util.TreeMap;

/**
 * Receives each ROW record of a worksheet (0-based row index) with the cells read for that row,
 * keyed by column.
 */
public interface RowRecordListener {

    void addRowRecord(int rowIndex, ChartFormatOptions rowRecord, TreeMap cellRows);
}
