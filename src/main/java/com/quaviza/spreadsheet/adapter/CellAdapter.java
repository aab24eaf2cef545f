package com.quaviza.spreadsheet.adapter;

import android.text.TextUtils;

import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.SheetReader;

import org.apache.poi.xls.b.a.ab;
import org.apache.poi.xls.b.a.ax;
import org.apache.poi.xls.b.a.f.au;
import org.apache.poi.xls.b.b_2;

/**
 * Adapts one CellNode to the formula engine's cell interface. Row and column are stored 1-based on
 * the node and exposed 0-based, so a stored 1 becomes index 0.
 */
public final class CellAdapter implements org.apache.poi.xls.b.a.i {

    private SheetAdapter sheetView = null;
    private CellNode cell = null;

    @Override
    public final Object a_3() {
        return cell;
    }

    @Override
    public final org.apache.poi.xls.b.a.k a_4() {
        return sheetView;
    }

    @Override
    public final int getRowIndex() {
        return cell.getIndex() - 1;
    }

    @Override
    public final int getColumnIndex() {
        // Reads the column from getStyleId(), minus one to make it 0-based.
        return cell.getStyleId() - 1;
    }

    @Override
    public final org.apache.poi.xls.b.b.b a_5() {
        return SheetReader.toCellType(cell.getRow());
    }

    public CellAdapter(CellNode cellNode, SheetAdapter sheetView) {
        this.cell = cellNode;
        this.sheetView = sheetView;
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
    public final String bN() {
        String str = cell.getFormula();

        // cells of type 4 hold an index that the sheet resolves to the text
        if (4 == cell.getRow() && !TextUtils.isEmpty(cell.getFormula())) {
            int i = Integer.valueOf(cell.getFormula());
            str = sheetView.sheet.getSheetName(i);
        }
        if (str != null) {
            return str;
        }
        return "";
    }

    /**
     * Returns null when the cell has no format. Non-shared formulas and the master of a shared
     * group return their stored text unchanged.
     */
    protected final String resolveFormula(BookAdapter book) {
        FormulaSerializer format = cell.getFormat();
        if (format == null) {
            return null;
        }

        if (format.getKind() != FormulaKind.SHARED || format.isMaster()) {
            return format.getFormula();
        }

        // a dependent cell of a shared formula: shift the master's formula to this cell
        int sid = (int) format.getSharedIndex();
        FormulaSerializer masterFormat = sheetView.sheet.getStyle(sid);
        if (masterFormat != null) {
            String masterFormula = masterFormat.getSharedFormula();
            // The master's formula is parsed once, then shifted by this cell's row and column
            // offsets measured against the master's range.
            org.apache.poi.xls.b.c.c destRange = org.apache.poi.xls.b.c.c.a(masterFormat.getRange());
            ax sharedFormula = new ax(b_2.EXCEL2007);
            au[] tokens = org.apache.poi.xls.b.a.v.a(masterFormula, book, ab.CELL, sheetView.sheet.getRowCount(), getRowIndex());
            String formula = NumberUtil.toFormulaString(book, sharedFormula.a(tokens, getRowIndex() - destRange.dS(), getColumnIndex() - destRange.dU()));
            // Writes the shifted text back onto this cell's format before returning it.
            format.setFormula(formula);
            return formula;
        } else {
            // A dependent cell whose master cannot be found is an error, not an empty formula.
            throw new IllegalStateException("Master cell of a shared formula with sid=" + sid + " was not found");
        }
    }

    @Override
    public final double h() {
        return cell.getNumber();
    }

    @Override
    public final org.apache.poi.xls.b.c.c a() {
        throw new org.apache.poi.xls.b.a.c.m(getClass().getSimpleName() + ":getArrayFormulaRange");
    }

    @Override
    public final int co() {
        return 0;
    }
}
