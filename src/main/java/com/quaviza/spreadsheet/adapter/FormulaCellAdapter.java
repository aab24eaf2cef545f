package com.quaviza.spreadsheet.adapter;

/**
 * Presents a FormulaCell to the formula engine. Value and text both come from the node's
 * getFormula() string.
 */
final class FormulaCellAdapter implements org.apache.poi.xls.b.a.i {
    private final FormulaCell formulaCell;
    private final org.apache.poi.xls.b.a.k view;

    public FormulaCellAdapter(FormulaCell cell, WrappedSheetView view) {
        this.formulaCell = cell;
        this.view = view;
    }

    @Override
    public final Object a_3() {
        return this.formulaCell;
    }

    public final FormulaCell getFormulaCell() {
        return this.formulaCell;
    }

    @Override
    public final org.apache.poi.xls.b.b.b a_5() {
        return this.formulaCell.getCellType();
    }

    @Override
    public final int getColumnIndex() {
        return this.formulaCell.getColumnIndex();
    }

    @Override
    public final double h() {
        return Double.parseDouble(this.formulaCell.cell.getFormula());
    }

    @Override
    public final int getRowIndex() {
        return this.formulaCell.getRowIndex();
    }

    @Override
    public final org.apache.poi.xls.b.a.k a_4() {
        return this.view;
    }

    @Override
    public final String bN() {
        return new EscapedString(this.formulaCell.cell.getFormula()).getString();
    }

    @Override
    public final boolean bk() {
        return false;
    }

    @Override
    public final boolean bl() {
        return false;
    }

    @Override
    public final org.apache.poi.xls.b.c.c a() {
        return null;
    }

    @Override
    public final int co() {
        return -1;
    }
}
