package com.quaviza.excel.biff;

/**
 * One EXTERNSHEET entry, kept as the sheet text a reference through it is prefixed with.
 */
public final class ExternSheet {
    public String sheetName;
}
