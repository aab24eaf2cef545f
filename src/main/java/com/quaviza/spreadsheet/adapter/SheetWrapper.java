/*
 * Wraps a SheetProvider for XlsBookAdapter, exposing its name, its last row and its rows as
 * RowAdapter objects addressed by 0-based index.
 */
package com.quaviza.spreadsheet.adapter;

import com.quaviza.error.DocumentException;
import com.quaviza.sheet.RowData;
import com.quaviza.sheet.SheetProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SheetWrapper implements Iterable {
    private SheetProvider sheetData = null;
    private List cachedRows;

    public SheetWrapper(SheetProvider sheetProvider) {
        this.sheetData = sheetProvider;
        this.cachedRows = new ArrayList();
    }

    public final int getRowCount() {
        // The provider grid's lastRow, which WrappedSheetView uses as its row bound.
        return sheetData.cellGrid.lastRow;
    }

    public final String getName() {
        return this.sheetData.getName();
    }

    public final RowAdapter getRow(int index) {
        RowAdapter result = null;

        try {
            // The 0-based index becomes 1-based; a new RowAdapter wraps whatever row data is
            // returned, and a DocumentException is printed and gives null.
            RowData rowData = sheetData.getRowSection(index + 1);
            result = new RowAdapter(this, rowData);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final Iterator iterator() {
        return null;
    }
}
