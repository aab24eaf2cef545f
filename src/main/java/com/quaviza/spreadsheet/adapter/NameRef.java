package com.quaviza.spreadsheet.adapter;

/**
 * One defined name of a book: its text, the sheet it belongs to (-1 for a book-wide name) and the
 * formula it stands for, as a formula's text without "=", e.g. 'Data'!$B$2:$B$5.
 */
public final class NameRef {
    public String name;
    public int sheetIndex;
    public String formula;
    /** Whether the name stands for a function (an .xls NAME record with its function flag). */
    public boolean function;

    public NameRef(String name, int sheetIndex, String formula) {
        this.name = name;
        this.sheetIndex = sheetIndex;
        this.formula = formula;
    }
}
