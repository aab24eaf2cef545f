/*
 * Evaluation workbook for XlsxWorkbook content reached through a WorkbookBridge. On the first
 * getSheet, a WrappedSheetView is made for every sheet at once. Sheet indices come from the
 * bridge's list, and formula tokens are parsed from the FormulaCell behind each
 * FormulaCellAdapter. clearAllCachedResultValues clears the base class's caches and then the sheet
 * array.
 */
package com.quaviza.spreadsheet.adapter;

import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.Ptg;

public final class XlsBookAdapter extends BaseBookAdapter {

    private WrappedSheetView[] sheetAdapters;

    public static XlsBookAdapter create(WorkbookBridge bridge) {
        XlsBookAdapter result = null;
        // A null bridge gives null rather than an adapter.
        if (bridge != null) {
            result = new XlsBookAdapter(bridge);
        }
        return result;
    }

    private XlsBookAdapter(WorkbookBridge bridge) {
        super(bridge);
    }

    @Override
    public final void clearAllCachedResultValues() {
        super.clearAllCachedResultValues();
        this.sheetAdapters = null;
    }

    @Override
    public final int getSheetIndex(org.apache.poi.ss.formula.EvaluationSheet view) {
        // Only views handed out by getSheet work here, because of the cast; the index is then
        // found by identity in the bridge's list.
        SheetWrapper sheet = ((WrappedSheetView) view).getSheet();

        return bridge.indexOfSheet(sheet);
    }

    @Override
    public final org.apache.poi.ss.formula.EvaluationSheet getSheet(int sheetIndex) {
        if (this.sheetAdapters == null) {
            int sheetCount = this.bridge.sheets.size();
            // One view per sheet in bridge order, so an array index equals the bridge index.
            this.sheetAdapters = new WrappedSheetView[sheetCount];
            for (int i = 0; i < sheetCount; i++) {
                this.sheetAdapters[i] = new WrappedSheetView(this.bridge.getSheetWrapper(i));
            }
        }
        if ((sheetIndex < 0) || (sheetIndex >= this.sheetAdapters.length)) {
            this.bridge.getSheetWrapper(sheetIndex);
        }
        return this.sheetAdapters[sheetIndex];
    }

    @Override
    public final Ptg[] getFormulaTokens(org.apache.poi.ss.formula.EvaluationCell cell) {
        FormulaCell formulaCell = ((FormulaCellAdapter) cell).getFormulaCell();
        int sheetIndex = this.bridge.indexOfSheet(formulaCell.getSheet());
        int rowIndex = formulaCell.getRowIndex();
        // Parsing uses the cell's sheet index and 0-based row; getFormula throws for a non-formula
        // cell, and null text reaches the parser unchanged.
        return FormulaParser.parse(formulaCell.getFormula(this), this, FormulaType.CELL, sheetIndex, rowIndex);
    }
}
