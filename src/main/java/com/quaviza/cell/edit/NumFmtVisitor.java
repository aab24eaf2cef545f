package com.quaviza.cell.edit;

import com.quaviza.xls.document.biff.NumFmtRecord;

/**
 * Callback that takes one number format record per call.
 */
public interface NumFmtVisitor {

    void visitNumFmt(NumFmtRecord numFmt);
}
