package com.quaviza.excel.biff;

import java.util.Vector;

/**
 * One EXTERNSHEET entry, kept as the sheet text a reference through it is prefixed with.
 */
public final class ExternSheet {
    public String sheetName;
    /** The EXTERNNAME texts of its SUPBOOK, which a PtgNameX's 1-based name index picks. */
    public Vector names;
}
