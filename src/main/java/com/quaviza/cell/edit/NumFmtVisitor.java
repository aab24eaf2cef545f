/*
 * Callback that receives one number-format record, a FormatRecord, per call.
 */
package com.quaviza.cell.edit;

import com.quaviza.excel.biff.record.FormatRecord;

public interface NumFmtVisitor {

    void visitNumFmt(FormatRecord numFmt);
}
