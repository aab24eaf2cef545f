package com.quaviza.ooxml.common;

public final class CellInfo {
    /**
     * A column range as the sheet's cols list gives it: startColumn is its first column and startRow
     * its last, as the column table reads them. cellRef is stored in value and strValue in format;
     * the other arguments go to fields of the same name.
     */
    public CellInfo(int startColumn, int startRow, String cellRef, String strValue, String type, String label)
    {
        this.startColumn = startColumn;
        this.startRow = startRow;
        this.value = cellRef;
        this.format = strValue;
        this.type = type;
        this.label = label;
    }

    public int startColumn;
    public int startRow;
    public String value;
    public String format;
    public String type;
    public String label;
}
