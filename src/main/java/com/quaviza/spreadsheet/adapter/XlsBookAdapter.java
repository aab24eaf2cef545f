package com.quaviza.spreadsheet.adapter;

import org.apache.poi.xls.b.a.ab;
import org.apache.poi.xls.b.a.f.au;

/**
 * Formula-engine workbook over a WorkbookBridge, with one WrappedSheetView per bridge sheet.
 */
public final class XlsBookAdapter extends BaseBookAdapter {

    private WrappedSheetView[] sheetAdapters;

    /**
     * Returns null for a null bridge instead of throwing.
     */
    public static XlsBookAdapter create(WorkbookBridge bridge) {
        XlsBookAdapter result = null;
        if (bridge != null) {
            result = new XlsBookAdapter(bridge);
        }
        return result;
    }

    private XlsBookAdapter(WorkbookBridge bridge) {
        super(bridge);
    }

    @Override
    public final void cu() {
        // Clears the base class state as well as this class's views.
        super.cu();
        this.sheetAdapters = null;
    }

    @Override
    public final int a(org.apache.poi.xls.b.a.k view) {
        SheetWrapper sheet = ((WrappedSheetView) view).getSheet();

        int result = bridge.indexOfSheet(sheet);
        return result;
    }

    @Override
    public final org.apache.poi.xls.b.a.k a(int sheetIndex) {
        if (this.sheetAdapters == null) {
            // All views are built together on the first call, one per sheet in the bridge at that
            // moment.
            int sheetCount = this.bridge.sheets.size();
            this.sheetAdapters = new WrappedSheetView[sheetCount];
            for (int i = 0; i < sheetCount; i++) {
                this.sheetAdapters[i] = new WrappedSheetView(this.bridge.getSheetWrapper(i));
            }
        }
        if ((sheetIndex < 0) || (sheetIndex >= this.sheetAdapters.length)) {
            // An out-of-range index reaches the bridge's ArrayList lookup, which throws
            // IndexOutOfBoundsException before the array is read.
            this.bridge.getSheetWrapper(sheetIndex);
        }
        return this.sheetAdapters[sheetIndex];
    }

    @Override
    public final au[] a(org.apache.poi.xls.b.a.i cell) {
        FormulaCell formulaCell = ((FormulaCellAdapter) cell).getFormulaCell();
        int sheetIndex = this.bridge.indexOfSheet(formulaCell.getSheet());
        int rowIndex = formulaCell.getRowIndex();
        // Passes the cell's sheet index and its 0-based row index.
        return org.apache.poi.xls.b.a.v.a(formulaCell.getFormula(this), this, ab.CELL, sheetIndex, rowIndex);
    }
}
