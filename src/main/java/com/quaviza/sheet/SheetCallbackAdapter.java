/*
 * Bridges SheetParser output to a SheetProvider: each callback sets one of the provider's parsed
 * flags, then hands the delivered data to a setter on the provider, while errors go to the
 * provider's workbook log. The adapter keeps no state of its own beyond the target, so one
 * instance can serve every parse call for that provider.
 */
package com.quaviza.sheet;

import android.os.Bundle;

import com.quaviza.error.ErrorCode;
import com.quaviza.ooxml.common.CellInfo;
import com.quaviza.ooxml.common.NameValuePair;

import java.util.ArrayList;

final class SheetCallbackAdapter implements SheetCallback {
    /**
     * The target to this adapter
     */
    private SheetProvider target;
    
    /**
     * Create a SheetCallbackAdapter targeting the given SheetProvider
     * @param p target to this adapter
     */
    SheetCallbackAdapter(SheetProvider p) {
        target = p;
    }

    @Override
    public void onError(ErrorCode error, String tag,Exception exception) {
        target.workbook.logError(error, tag,exception);
    }

    @Override
    public void onSheetViews(Bundle b) {
        target.columnsParsed = true;
        SheetProvider.setSheetViews(target, b);
    }

    @Override
    public void onCols(ArrayList<CellInfo> columns) {
        target.hyperlinksParsed = true;
        target.setColumns(columns);
    }

    @Override
    public void onDimension(Bundle b) {
        target.rowsParsed = true;
        
        new StringBuilder().append("setDimession:").append(b);
        // Only the column maximum is taken from the dimension bundle; Bundle.getInt gives 0 if
        // that key is absent.
        target.sheetIndex = b.getInt(SheetParser.dimensionColMaxKey);
    }

    @Override
    public void onSheetFormat(Bundle b) {
        target.sheetDataParsed = true;
        target.setSheetFormat(b);
    }

    @Override
    public void onHyperLinks(ArrayList<NameValuePair> b) {
        target.conditionsParsed = true;
        target.setHyperLinks(b);
    }

    @Override
    public void onMergeCells(ArrayList<String> b) {
        target.mergeCellsParsed = true;
        target.setMergeCells(b);
    }

}
