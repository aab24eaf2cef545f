/*
 * Keeps a SheetWrapper for each sheet of an XlsxWorkbook, in the workbook's order, and answers the
 * name and index lookups that XlsBookAdapter makes. load must run before any lookup, and it
 * appends, so a second call adds the sheets again.
 */
package com.quaviza.spreadsheet.adapter;

import android.text.TextUtils;

import com.quaviza.sheet.SheetProvider;
import com.quaviza.sheet.XlsxWorkbook;

import java.util.ArrayList;
import java.util.Iterator;

public final class WorkbookBridge implements java.io.Closeable, Iterable {
    private XlsxWorkbook workbook = null;

    /**
     * Position in this list is the sheet index that every lookup here uses.
     */
    ArrayList sheets = new ArrayList();

    public final void load(XlsxWorkbook book) {
        for (SheetProvider sheetProvider : (ArrayList<SheetProvider>) book.sheets) {
            SheetWrapper sheetWrapper = new SheetWrapper(sheetProvider);
            this.sheets.add(sheetWrapper);
        }
    }

    @Override
    public final void close() {
    }

    public final int findSheetIndex(String sheetName) {
        int i = -1;
        // A null or empty name gives -1 without scanning.
        if (TextUtils.isEmpty(sheetName)) {
            return -1;
        }
        Iterator iterator = this.sheets.iterator();
        // The counter rises once for each sheet taken, so a match on the first sheet returns 0;
        // names are compared without case, and no match gives -1.
        do {
            if (!iterator.hasNext()) {
                return -1;
            }
            i++;
        } while (!((SheetWrapper) iterator.next()).getName().equalsIgnoreCase(sheetName));
        return i;
    }

    public final String getSheetName(int sheetIndex) {
        // An out-of-range index gives null here, whereas getSheetWrapper lets ArrayList throw
        // IndexOutOfBoundsException.
        if ((sheetIndex < 0) || (sheetIndex >= this.sheets.size())) {
            return null;
        }
        return ((SheetWrapper) this.sheets.get(sheetIndex)).getName();
    }

    public final int indexOfSheet(SheetWrapper sheet) {
        // Matching is by object identity, since SheetWrapper keeps Object's equals; a sheet not in
        // the list gives -1.
        return this.sheets.indexOf(sheet);
    }

    public final SheetWrapper getSheetWrapper(int sheetIndex) {
        return (SheetWrapper) this.sheets.get(sheetIndex);
    }

    @Override
    public final Iterator iterator() {
        return null;
    }
}
