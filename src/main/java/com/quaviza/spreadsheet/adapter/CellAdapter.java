/*
 * Wraps one CellNode as a POI evaluation cell, converting the node's 1-based row and column to
 * 0-based ones. Values come from the node's formula text, number and type codes. SheetAdapter
 * creates and caches these cells. BookAdapter calls resolveFormula to get the text to parse; for a
 * dependent cell of a shared formula, that text is rebuilt from the master's formula and written
 * back to the cell's format.
 */
package com.quaviza.spreadsheet.adapter;

import android.text.TextUtils;

import com.quaviza.sheet.CellNode;
import com.quaviza.sheet.SheetReader;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.util.CellRangeAddress;

public final class CellAdapter implements org.apache.poi.ss.formula.EvaluationCell {

    /**
     * Sheet that produced this cell; its view supplies shared formulas and the texts behind
     * indexed strings.
     */
    private SheetAdapter sheetView = null;
    private CellNode cell = null;

    @Override
    public final Object getIdentityKey() {
        // The node itself is the identity key, so two adapters over one node count as the same
        // cell for the evaluator's caching.
        return cell;
    }

    @Override
    public final org.apache.poi.ss.formula.EvaluationSheet getSheet() {
        return sheetView;
    }

    @Override
    public final int getRowIndex() {
        // Node rows count from 1, so row 1 becomes index 0.
        return cell.getRowIndex() - 1;
    }

    @Override
    public final int getColumnIndex() {
        // Reads the column from getColumnIndex(), minus one to make it 0-based.
        return cell.getColumnIndex() - 1;
    }

    @Override
    public final org.apache.poi.ss.usermodel.CellType getCellType() {
        return SheetReader.toCellType(cell.getCellType());
    }

    public CellAdapter(CellNode cellNode, SheetAdapter sheetView) {
        this.cell = cellNode;
        this.sheetView = sheetView;
    }

    /**
     * A boolean cell holds 1 or 0 as read from the sheet, TRUE or FALSE from an .xls record, or
     * true or false once evaluated.
     */
    @Override
    public final boolean getBooleanCellValue() {
        String text = cell.getFormula();
        // Any other text, including null, reads as false.
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    @Override
    public final boolean isPartOfArrayFormulaGroup() {
        return cell.getFormat() != null && cell.getFormat().getFormulaType() == FormulaType.ARRAY;
    }

    @Override
    public final String getStringCellValue() {
        String str = cell.getFormula();

        // cells of type 4 hold an index that the sheet resolves to the text
        if (4 == cell.getCellType() && !TextUtils.isEmpty(cell.getFormula())) {
            // A cell of type 4 whose text is not a number throws NumberFormatException here.
            int i = Integer.valueOf(cell.getFormula());
            str = sheetView.sheet.getSheetName(i);
        }
        // Null text becomes "", so this never returns null.
        if (str != null) {
            return str;
        }
        return "";
    }

    protected final String resolveFormula(BookAdapter book) {
        FormulaSerializer format = cell.getFormat();
        // A cell without a format has no formula, so null is returned and BookAdapter makes no
        // tokens.
        if (format == null) {
            return null;
        }

        // Non-shared formulas, and the shared master that carries its range ref, return their own
        // text.
        if (format.getFormulaType() != FormulaType.SHARED || format.hasRef()) {
            return format.getFormula();
        }

        // a dependent cell of a shared formula: shift the master's formula to this cell
        int sid = (int) format.parseSharedIndex();
        FormulaSerializer masterFormat = sheetView.sheet.getSharedFormula(sid);
        if (masterFormat != null) {
            String masterFormula = masterFormat.getFormula();
            CellRangeAddress destRange = CellRangeAddress.valueOf(masterFormat.getRef());
            org.apache.poi.ss.formula.SharedFormula sharedFormula = new org.apache.poi.ss.formula.SharedFormula(SpreadsheetVersion.EXCEL2007);
            Ptg[] tokens = FormulaParser.parse(masterFormula, book, org.apache.poi.ss.formula.FormulaType.CELL, sheetView.sheet.getRowCount(), getRowIndex());
            // The offsets are this cell's position minus the master range's top-left cell; for
            // example, master range B2:B10 and this cell at B5 (row index 4) give a row offset of
            // 3 and a column offset of 0.
            String formula = org.apache.poi.ss.formula.FormulaRenderer.toFormulaString(book, sharedFormula.convertSharedFormulas(tokens, getRowIndex() - destRange.getFirstRow(), getColumnIndex() - destRange.getFirstColumn()));
            format.setFormula(formula);
            return formula;
        } else {
            throw new IllegalStateException("Master cell of a shared formula with sid=" + sid + " was not found");
        }
    }

    @Override
    public final double getNumericCellValue() {
        return cell.getNumber();
    }

    @Override
    public final CellRangeAddress getArrayFormulaRange() {
        // The range is parsed from the format's ref text, for example "A1:C3".
        return CellRangeAddress.valueOf(cell.getFormat().getRef());
    }

    @Override
    public final int getErrorCellValue() {
        // Error text such as "#DIV/0!" maps to its POI code, 7.
        return org.apache.poi.ss.usermodel.FormulaError.forString(cell.getFormula()).getCode();
    }

    @Override
    public final org.apache.poi.ss.usermodel.CellType getCachedFormulaResultType() {
        // The node's level value is read as the type code of the cached result and mapped the same
        // way as getCellType.
        return SheetReader.toCellType(cell.getLevel());
    }
}
