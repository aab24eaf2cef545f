/*
 * Callback pair for cell formats: StyleSheet.forEachCellXf sends records to visitXfEnd and
 * extraRecords to visitXf.
 */
package com.quaviza.cell.edit;

import com.quaviza.biff.chart.CellFormat;

public interface XfVisitor {

    void visitXf(CellFormat xf);

    void visitXfEnd(CellFormat xf);
}
