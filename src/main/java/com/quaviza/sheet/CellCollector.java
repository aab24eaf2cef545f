/*
 * Groups cell addresses reported by update callbacks into lists, keyed by the row count the
 * provider reports at the moment of each callback. The map comes from the creator and is filled in
 * place, so the caller reads the results through its own reference.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.common.CellReference;
import com.quaviza.sheet.update.ProgressListener;

import java.util.HashMap;
import java.util.Vector;

final class CellCollector implements ProgressListener {


    private XlsxWorkbook host;
    private SheetProvider keyProvider;
    private HashMap vectorsByKey;


    CellCollector(XlsxWorkbook context, HashMap keyMap, SheetProvider provider) {
        host = context;
        vectorsByKey = keyMap;
        keyProvider = provider;
    }

    @Override
    public final void onCellUpdated(int row, int col) {
        Vector vec = (Vector) vectorsByKey.get(keyProvider.getRowCount());
        if (vec == null) {
            vec = new Vector();
            vectorsByKey.put(keyProvider.getRowCount(), vec);
        }
        vec.add(CellReference.toAddress(row, col));
    }
}
