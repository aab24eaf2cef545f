/*
 * Lets POI's formula parser and evaluator work on a SheetSource. Sheet names and indices come from
 * the source, and each sheet index maps to a SheetAdapter that is built on first use and then
 * reused. getFormulaTokens takes a cell's text from CellAdapter.resolveFormula and parses it with
 * this object as the parsing workbook, so defined names, 3D references and add-in functions in
 * that text resolve through the methods here. A defined name is addressed by its position in
 * getDefinedNames(), which is the same index a NamePtg carries. clearAllCachedResultValues drops
 * the sheet adapters, so the next getSheet builds fresh ones with empty cell caches.
 */
package com.quaviza.spreadsheet.adapter;

import android.text.TextUtils;

import com.quaviza.sheet.SheetSource;
import com.quaviza.sheet.XlsxWorkbook;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.EvaluationWorkbook;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.SheetIdentifier;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NameXPtg;
import org.apache.poi.ss.formula.ptg.Ptg;

/**
 * Exposes a SheetSource and its defined names to the formula engine. Many lookups here return null
 * or throw, so formulas that use them cannot be evaluated.
 */
public final class BookAdapter implements FormulaRenderingWorkbook, EvaluationWorkbook, FormulaParsingWorkbook {

    /**
     * The workbook that every lookup here reads; the constructor sets it.
     */
    SheetSource book = null;
    /**
     * Cache of sheet adapters by sheet index, sized lazily; it stays null until getSheet first
     * runs and again after clearAllCachedResultValues.
     */
    private SheetAdapter[] sheetAdapters;
    /**
     * One function finder serves both evaluation (getUDFFinder) and parsing (getNameXPtg), built
     * over POI's default add-in functions.
     */
    private org.apache.poi.ss.formula.udf.UDFFinder calcSettings = new org.apache.poi.ss.formula.udf.IndexedUDFFinder(org.apache.poi.ss.formula.udf.AggregatingUDFFinder.DEFAULT);

    public BookAdapter(SheetSource book) {
        this.book = book;
    }

    @Override
    public final String getSheetName(int sheetIndex) {
        return book.getSheetNameAt(sheetIndex);
    }

    @Override
    public final SpreadsheetVersion getSpreadsheetVersion() {

        // An XlsxWorkbook gets the 2007 grid limits (1,048,576 rows by 16,384 columns); any other
        // source gets the .xls limits (65,536 rows by 256 columns).
        if (book instanceof XlsxWorkbook)
            return SpreadsheetVersion.EXCEL2007;

        return SpreadsheetVersion.EXCEL97;
    }

    @Override
    public final org.apache.poi.ss.usermodel.Table getTable(String name) {
        return null;
    }

    @Override
    public final int getSheetIndex(org.apache.poi.ss.formula.EvaluationSheet sheet) {
        // Only sheets handed out by this adapter's getSheet work here, because of the cast to
        // SheetAdapter; the index is found by the sheet's name, not from the adapter cache.
        return book.indexOfSheet(((SheetAdapter) sheet).sheet.getName());
    }

    @Override
    public final String getNameText(NamePtg ref) {
        // The NamePtg index is a position in getDefinedNames(), matching what
        // NamedRangeAdapter.createPtg puts into the token.
        return book.getDefinedNames().get(ref.getIndex()).name;
    }

    @Override
    public final String resolveNameXText(NameXPtg ref) {
        return null;
    }

    @Override
    public final org.apache.poi.ss.formula.udf.UDFFinder getUDFFinder() {
        return this.calcSettings;
    }

    @Override
    public final int getSheetIndex(String sheetName) {
        return book.indexOfSheet(sheetName);
    }

    @Override
    public final void clearAllCachedResultValues() {
        // Dropping the array also discards each cached SheetAdapter and, with it, that adapter's
        // cell cache.
        sheetAdapters = null;
    }

    @Override
    public final String getSheetFirstNameByExternSheet(int sheetIndex) {
        return null;
    }

    @Override
    public final org.apache.poi.ss.formula.EvaluationSheet getSheet(int sheetIndex) {
        // The array starts at the book's sheet count; a larger index grows it to index + 1, so 3
        // sheets and index 4 give length 5.
        if (sheetAdapters == null) {
            sheetAdapters = new SheetAdapter[book.getSheetCount()];
        }
        if (sheetIndex >= sheetAdapters.length) {
            sheetAdapters = java.util.Arrays.copyOf(sheetAdapters, sheetIndex + 1);
        }
        SheetAdapter sheetAdapter = sheetAdapters[sheetIndex];
        if (sheetAdapter == null) {
            // Each adapter is made on first request and kept, so the evaluator gets the same sheet
            // object, and the same cell cache, on every later call.
            sheetAdapter = new SheetAdapter(this.book.getView(sheetIndex));
            sheetAdapters[sheetIndex] = sheetAdapter;
        }
        return sheetAdapter;
    }

    @Override
    public final String getSheetLastNameByExternSheet(int sheetIndex) {
        return null;
    }

    @Override
    public final ExternalSheet getExternalSheet(String sheetName1, String sheetName2, int externalWorkbookNumber) {
        // Only references to this book are served; any external workbook number above zero is
        // refused.
        if (externalWorkbookNumber > 0) {
            throw new org.apache.poi.ss.formula.eval.NotImplementedException("External sheet formula calc.");
        }
        // A single name, or two equal names such as Sheet1:Sheet1, means one sheet; two different
        // names make a sheet range.
        if ((sheetName2 == null) || (sheetName1.equals(sheetName2))) {
            return new ExternalSheet(null, sheetName1);
        }
        return new ExternalSheetRange(null, sheetName1, sheetName2);
    }

    @Override
    public final org.apache.poi.ss.formula.EvaluationName getName(NamePtg nameRef) {
        // The index is passed along so that the adapter's createPtg gives back a NamePtg equal to
        // nameRef.
        return new NamedRangeAdapter(book.getDefinedNames().get(nameRef.getIndex()), nameRef.getIndex(), this);
    }

    @Override
    public final ExternalName getExternalName(String name, String sheetName, int externalWorkbookNumber) {
        throw new org.apache.poi.ss.formula.eval.NotImplementedException(getClass().getSimpleName() + "getExternalName");
    }

    @Override
    public final org.apache.poi.ss.formula.EvaluationName getName(String name, int sheetIndex) {
        // A name of the sheet comes first, then (sheetIndex -1) a name of the whole book.
        java.util.List<NameRef> names = book.getDefinedNames();
        // Linear scan with a case-insensitive name match; for example, "total" finds a name
        // "Total" only if its sheetIndex equals the requested one.
        int i = 0;
        while (i < names.size()) {
            NameRef nameRef = names.get(i);
            if ((name.equalsIgnoreCase(nameRef.name)) && (nameRef.sheetIndex == sheetIndex)) {
                return new NamedRangeAdapter(nameRef, i, this);
            }
            i++;
        }
        // After a miss at sheet level the method calls itself once with -1 to try a book-wide
        // name, and the recursion stops there.
        if (sheetIndex == -1) {
            return null;
        }
        return getName(name, -1);
    }

    @Override
    public final ExternalSheet getExternalSheet(int externSheetIndex) {
        return null;
    }

    @Override
    public final Ptg get3DReferencePtg(org.apache.poi.ss.util.CellReference cellRef, SheetIdentifier parsedToken) {
        // A book prefix such as "[1]" becomes external book number 1 through parseBookIndex;
        // without a prefix the reference stays in this book.
        if (parsedToken.getBookName() != null) {
            int i = parseBookIndex(parsedToken.getBookName());
            return new org.apache.poi.ss.formula.ptg.Ref3DPxg(i, parsedToken, cellRef);
        }
        return new org.apache.poi.ss.formula.ptg.Ref3DPxg(parsedToken, cellRef);
    }

    @Override
    public final Ptg get3DReferencePtg(org.apache.poi.ss.util.AreaReference areaRef, SheetIdentifier parsedToken) {
        if (parsedToken.getBookName() != null) {
            int i = parseBookIndex(parsedToken.getBookName());
            return new org.apache.poi.ss.formula.ptg.Area3DPxg(i, parsedToken, areaRef);
        }
        return new org.apache.poi.ss.formula.ptg.Area3DPxg(parsedToken, areaRef);
    }

    /**
     * A function the UDF finder knows (an add-in function such as EOMONTH, which an .xls stores as
     * an external name) is called by its name; other names are not external.
     */
    @Override
    public final Ptg getNameXPtg(String sheetName, SheetIdentifier parsedToken) {
        return this.calcSettings.findFunction(sheetName) == null ? null : new org.apache.poi.ss.formula.ptg.NameXPxg(sheetName);
    }

    private static int parseBookIndex(String fileName) {
        // The brackets are optional, so "[2]" and "2" both give 2; a non-numeric name such as a
        // file name throws a RuntimeException.
        if ((fileName.startsWith("[")) && (fileName.endsWith("]"))) {
            fileName = fileName.substring(1, fileName.length() - 1);
        }
        try {
            return Integer.parseInt(fileName);
        } catch (NumberFormatException e) {
            throw new RuntimeException("Book not linked for filename " + fileName);
        }
    }

    @Override
    public final Ptg[] getFormulaTokens(org.apache.poi.ss.formula.EvaluationCell cell) {
        int sheetIndex = getSheetIndex(cell.getSheet());
        int rowIndex = cell.getRowIndex();
        String str = ((CellAdapter) cell).resolveFormula(this);
        // Null or empty formula text gives null rather than tokens; otherwise the text is parsed
        // as a cell formula in the cell's sheet and 0-based row.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return FormulaParser.parse(((CellAdapter) cell).resolveFormula(this), this, FormulaType.CELL, sheetIndex, rowIndex);
    }

    @Override
    public final org.apache.poi.ss.usermodel.Name createName() {
        throw new org.apache.poi.ss.formula.eval.NotImplementedException(getClass().getSimpleName() + "createName");
    }

    @Override
    public final int getExternalSheetIndex(String sheetName) {
        // Extern sheet indices are plain sheet indices here, which is why
        // convertFromExternSheetIndex returns its argument unchanged.
        return book.indexOfSheet(sheetName);
    }

    @Override
    public final int getExternalSheetIndex(String workbookName, String sheetName) {
        throw new org.apache.poi.ss.formula.eval.NotImplementedException("External sheet formula calc.");
    }

    @Override
    public final int convertFromExternSheetIndex(int externSheetIndex) {
        return externSheetIndex;
    }

    @Override
    public final ExternalName getExternalName(int externSheetIndex, int externNameIndex) {
        throw new org.apache.poi.ss.formula.eval.NotImplementedException(getClass().getSimpleName() + "getExternalName");
    }
}
