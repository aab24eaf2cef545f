/*
 * Presents a FormulaCell as a POI evaluation cell for WrappedSheetView. Position and type come
 * from the FormulaCell, and values come from the node's formula text. XlsBookAdapter unwraps it
 * through getFormulaCell to reach the formula it parses.
 */
package com.quaviza.spreadsheet.adapter;

final class FormulaCellAdapter implements org.apache.poi.ss.formula.EvaluationCell {
    private final FormulaCell formulaCell;
    private final org.apache.poi.ss.formula.EvaluationSheet view;

    public FormulaCellAdapter(FormulaCell cell, WrappedSheetView view) {
        this.formulaCell = cell;
        this.view = view;
    }

    @Override
    public final Object getIdentityKey() {
        // The FormulaCell is the identity; because WrappedSheetView caches one adapter per
        // position, repeated lookups of a cell give the same key until that cache is cleared.
        return this.formulaCell;
    }

    public final FormulaCell getFormulaCell() {
        return this.formulaCell;
    }

    @Override
    public final org.apache.poi.ss.usermodel.CellType getCellType() {
        return this.formulaCell.getCellType();
    }

    @Override
    public final int getColumnIndex() {
        return this.formulaCell.getColumnIndex();
    }

    @Override
    public final double getNumericCellValue() {
        // The number is parsed from the node's text; for example, "3.5" gives 3.5, while
        // non-numeric or null text throws.
        return Double.parseDouble(this.formulaCell.cell.getFormula());
    }

    @Override
    public final int getRowIndex() {
        return this.formulaCell.getRowIndex();
    }

    @Override
    public final org.apache.poi.ss.formula.EvaluationSheet getSheet() {
        return this.view;
    }

    @Override
    public final String getStringCellValue() {
        // The text passes through EscapedString, which returns it unchanged, null included.
        return new EscapedString(this.formulaCell.cell.getFormula()).getString();
    }

    @Override
    public final boolean getBooleanCellValue() {
        return false;
    }

    @Override
    public final boolean isPartOfArrayFormulaGroup() {
        return this.formulaCell.cell.getFormat() != null && this.formulaCell.cell.getFormat().getFormulaType() == FormulaType.ARRAY;
    }

    @Override
    public final org.apache.poi.ss.util.CellRangeAddress getArrayFormulaRange() {
        // The range is parsed from the format's ref text, for example "A1:C3".
        return org.apache.poi.ss.util.CellRangeAddress.valueOf(this.formulaCell.cell.getFormat().getRef());
    }

    @Override
    public final int getErrorCellValue() {
        return -1;
    }

    @Override
    public final org.apache.poi.ss.usermodel.CellType getCachedFormulaResultType() {
        return com.quaviza.sheet.SheetReader.toCellType(this.formulaCell.cell.getLevel());
    }
}
