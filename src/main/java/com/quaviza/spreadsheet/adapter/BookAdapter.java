package com.quaviza.spreadsheet.adapter;

import android.text.TextUtils;

import com.quaviza.sheet.SheetSource;
import com.quaviza.sheet.XlsxWorkbook;

import org.apache.poi.xls.b.a.aa;
import org.apache.poi.xls.b.a.ab;
import org.apache.poi.xls.b.a.ay;
import org.apache.poi.xls.b.a.f.ak;
import org.apache.poi.xls.b.a.f.al;
import org.apache.poi.xls.b.a.f.au;
import org.apache.poi.xls.b.a.z;
import org.apache.poi.xls.b.b_2;

/**
 * Exposes a SheetSource to the formula engine. Many lookups here return null or throw, so formulas
 * that use them cannot be evaluated.
 */
public final class BookAdapter implements aa, org.apache.poi.xls.b.a.m, z {

    private SheetSource book = null;
    private SheetAdapter[] sheetAdapters;
    private org.apache.poi.xls.b.a.g.c calcSettings = new org.apache.poi.xls.b.a.g.c(org.apache.poi.xls.b.a.g.a.b);

    public BookAdapter(SheetSource book) {
        this.book = book;
    }

    @Override
    public final String m(int sheetIndex) {
        return book.getSheetNameAt(sheetIndex);
    }

    @Override
    public final b_2 a() {

        if (book instanceof XlsxWorkbook)
            return b_2.EXCEL2007;

        return b_2.EXCEL97;
    }

    @Override
    public final org.apache.poi.xls.b.b.h a(String name) {
        return null;
    }

    @Override
    public final int a(org.apache.poi.xls.b.a.k sheet) {
        return book.indexOfSheet(((SheetAdapter) sheet).sheet.getName());
    }

    @Override
    public final String a(ak ref) {
        return null;
    }

    @Override
    public final String a(al ref) {
        return null;
    }

    @Override
    public final org.apache.poi.xls.b.a.g.d b() {
        return this.calcSettings;
    }

    @Override
    public final int x(String sheetName) {
        return book.indexOfSheet(sheetName);
    }

    @Override
    public final void cu() {
        sheetAdapters = null;
    }

    @Override
    public final String A(int sheetIndex) {
        return null;
    }

    @Override
    public final org.apache.poi.xls.b.a.k a(int sheetIndex) {
        if (sheetAdapters == null) {
            sheetAdapters = new SheetAdapter[book.getActiveSheet()];
        }
        SheetAdapter sheetAdapter = sheetAdapters[sheetIndex];
        if (sheetAdapter == null) {
            sheetAdapter = new SheetAdapter(this.book.getView(sheetIndex));
            sheetAdapters[sheetIndex] = sheetAdapter;
        }
        return sheetAdapter;
    }

    @Override
    public final String B(int sheetIndex) {
        return null;
    }

    @Override
    public final org.apache.poi.xls.b.a.o a(String sheetName1, String sheetName2, int externalWorkbookNumber) {
        // Any external workbook reference throws. A null second name, or one equal to the first,
        // gives a single-sheet reference; otherwise the reference spans both sheets.
        if (externalWorkbookNumber > 0) {
            throw new org.apache.poi.xls.b.a.c.m("External sheet formula calc.");
        }
        if ((sheetName2 == null) || (sheetName1.equals(sheetName2))) {
            return new org.apache.poi.xls.b.a.o(null, sheetName1);
        }
        return new org.apache.poi.xls.b.a.p(null, sheetName1, sheetName2);
    }

    @Override
    public final org.apache.poi.xls.b.a.j a_5(ak nameRef) {
        throw new org.apache.poi.xls.b.a.c.m(getClass().getSimpleName() + "getName");
    }

    @Override
    public final org.apache.poi.xls.b.a.n a_3(String name, int externalWorkbookNumber) {
        throw new org.apache.poi.xls.b.a.c.m(getClass().getSimpleName() + "getExternalName");
    }

    @Override
    public final org.apache.poi.xls.b.a.j a(String name, int sheetIndex) {
        int i = 0;
        while (i < book.getActiveSheet()) {
            if ((name.equalsIgnoreCase(book.getSheetNameAt(i))) && ((i == -1) || (i == sheetIndex))) {
                NameRef nameRef = new NameRef();
                return new NamedRangeAdapter(nameRef, i, this);
            }
            i++;
        }
        if (sheetIndex == -1) {
            return null;
        }
        return a(name, -1);
    }

    @Override
    public final org.apache.poi.xls.b.a.o a_4() {
        return null;
    }

    @Override
    public final au a(org.apache.poi.xls.b.c.f cellRef, ay parsedToken) {
        // A non-null book part is turned into a numeric book index before the token is built.
        if (parsedToken.eD != null) {
            int i = parseBookIndex(parsedToken.eD);
            return new org.apache.poi.xls.b.a.f.ay(i, parsedToken, cellRef);
        }
        return new org.apache.poi.xls.b.a.f.ay(parsedToken, cellRef);
    }

    @Override
    public final au a(org.apache.poi.xls.b.c.a areaRef, ay parsedToken) {
        if (parsedToken.eD != null) {
            int i = parseBookIndex(parsedToken.eD);
            return new org.apache.poi.xls.b.a.f.e(i, parsedToken, areaRef);
        }
        return new org.apache.poi.xls.b.a.f.e(parsedToken, areaRef);
    }

    @Override
    public final au a(String sheetName, ay parsedToken) {
        return null;
    }

    /**
     * Accepts "[2]" or "2" and returns 2 for both. Any non-numeric text throws RuntimeException.
     */
    private static int parseBookIndex(String fileName) {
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
    public final au[] a(org.apache.poi.xls.b.a.i cell) {
        int rowCount = ((SheetAdapter) cell.a_4()).sheet.getRowCount();
        int rowIndex = cell.getRowIndex();
        String str = ((CellAdapter) cell).resolveFormula(this);
        // An empty or absent formula yields null rather than an empty token array.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return org.apache.poi.xls.b.a.v.a(((CellAdapter) cell).resolveFormula(this), this, ab.CELL, rowCount, rowIndex);
    }
}
