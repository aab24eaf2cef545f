/*
 * Receives each parsed row, and the row-number gaps between rows, from parseRows.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.common.SheetInfo;

public interface RowCallback {
    
    public void fillEmptyRows(int from,int to);
    public void addRow(final SheetInfo rInfo);
}
